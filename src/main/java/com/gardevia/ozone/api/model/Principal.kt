/*
 * Declares the "principal" contract: nullable last-login data, a set of role UUIDs typed as
 * set<role>, and a secret marked unindexed and server-side.
 */
package com.gardevia.ozone.api.model

import java.time.Instant
import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneField
import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "principal")
interface Principal {
    /**
     * Every property is nullable, so implementers may leave any of them unset.
     */
    var lastLoginDate: Instant?
    @OzoneField(fieldType = "set<role>")
    var roles: MutableSet<UUID>?
    var lastLoginIpAddress: String?
    @OzoneField(indexed = false, serverSide = true)
    var secret: String?
}
