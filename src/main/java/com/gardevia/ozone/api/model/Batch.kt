/*
 * Media type "batch", holding unordered, duplicate-free item UUIDs, or null when unset.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "batch")
class Batch(var batchItems: Set<UUID>? = null) : Media()
