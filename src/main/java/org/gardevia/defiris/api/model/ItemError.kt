package org.gardevia.defiris.api.model

/**
 * An error found on an item, with the fields it concerns.
 */
open class ItemError(
        var message: String? = null,
        var fields: List<String>? = null)
