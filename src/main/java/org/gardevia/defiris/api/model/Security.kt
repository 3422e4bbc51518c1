/*
 * Security status values held by ItemMeta.security, next to its securityErrors list.
 */
package org.gardevia.defiris.api.model

enum class Security {
    ALLOWED, FORBIDDEN, UNKNOWN
}
