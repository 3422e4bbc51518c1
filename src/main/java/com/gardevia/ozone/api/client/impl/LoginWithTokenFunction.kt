/*
 * Logs in with a token by POSTing token credentials to the token login path and returning the
 * parsed authentication response.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials

internal class LoginWithTokenFunction(private val impl: OzoneClientImpl.AuthenticationClientImpl,
                                      private val credentials: Rv3LoginWithTokenCredentials) : (() -> Rv3AuthenticationResponse) {
    override fun invoke(): Rv3AuthenticationResponse {
        // The reply is read as Rv3AuthenticationResponse, the same type that every login function
        // here returns.
        return impl.owner.post(impl.owner.v3Url("/authentication/login/token"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
