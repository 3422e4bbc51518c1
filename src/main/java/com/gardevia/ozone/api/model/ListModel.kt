/*
 * Media type "list". Unlike basket and batch, its item UUIDs keep their order and may repeat.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "list")
class ListModel(var listItems: List<UUID>? = null) : Media()
