package org.gardevia.defiris.api.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneType

/**
 * The root of all item types; every field is nullable, so a new item starts empty.
 */
@OzoneType(typeIdentifier = "item")
open class Item(
        override var id: UUID? = null,
        override var version: UUID? = null,
        override var type: String? = null,
        override var traits: List<String>? = null,
        @SerializedName("_meta") override var meta: ItemMeta? = null,
        var name: String? = null,
        var deleted: Boolean? = null,
        var tenant: UUID? = null,
        var creationUser: UUID? = null,
        var modificationUser: UUID? = null) : IItem
