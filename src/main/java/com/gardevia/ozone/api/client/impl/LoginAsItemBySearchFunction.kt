/*
 * Logs in as an item found by search by POSTing the credentials to a login path that ends in the
 * item type identifier, and returns the authentication response.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials

internal class LoginAsItemBySearchFunction(private val impl: OzoneClientImpl.AuthenticationClientImpl,
                                           private val typeIdentifier: String,
                                           private val credentials: Rv3LoginAsItemBySearchCredentials) : (() -> Rv3AuthenticationResponse) {
    override fun invoke(): Rv3AuthenticationResponse {
        // typeIdentifier goes into the path unchanged, so "device" yields
        // /authentication/login/item/device.
        return impl.owner.post(impl.owner.v3Url("/authentication/login/item/$typeIdentifier"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
