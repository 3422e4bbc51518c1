/*
 * Holds mutable client settings: credentials, endpoint URL, host header, login and user-agent
 * options.
 */
package com.gardevia.ozone.api

import java.util.UUID

/**
 * Every field has a default, so an empty instance can be created and then filled through its
 * setters.
 */
data class OzoneProperties(
        var username: String? = null,
        var itemId: UUID? = null,
        var password: String? = null,

        var url: String? = null,
        @Deprecated("Naming is misleading, use url instead", ReplaceWith("url"))
        var host: String? = null,
        var hostHeader: String? = null,
        var alwaysLogin: Boolean = false,
        var userAgent: String = "ozone-client",
        var modelPackages: List<String>? = null
)
