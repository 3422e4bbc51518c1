/*
 * Open item type "file", marked unsearchable. Its subFiles map keys to other files, utiHierarchy
 * is filled by a server-side computer, and blob and fileType carry their own field types.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneField
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.Item

@OzoneType(
	typeIdentifier = "file"
    , unsearchable = true
)
open class File(@OzoneField(referencedType = "file") var subFiles: Map<String, UUID>? = null
				, @OzoneField(serverSide = true, fieldComputer = "utiHierarchy") var utiHierarchy: Set<String>? = null
				, var uti: String? = null
				, @OzoneField(fieldType = "blob") var blob: UUID? = null
				, @OzoneField(fieldType = "filetype") var fileType: UUID? = null) : Item()
