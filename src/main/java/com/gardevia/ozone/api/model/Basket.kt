/*
 * Media type "basket", holding a nullable set of item UUIDs.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "basket")
class Basket(var basketItems: Set<UUID>? = null) : Media()
