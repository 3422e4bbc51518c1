/*
 * Validity status values held by ItemMeta.validity, next to its validityErrors list.
 */
package org.gardevia.defiris.api.model

enum class Validity {
    VALID, INVALID, UNKNOWN
}
