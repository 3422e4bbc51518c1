/*
 * Logs in as a user by POSTing user credentials to the user login path and returning the parsed
 * authentication response.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials

internal class LoginAsUserFunction(private val impl: OzoneClientImpl.AuthenticationClientImpl,
                                   private val credentials: Rv3LoginAsUserCredentials) : (() -> Rv3AuthenticationResponse) {
    override fun invoke(): Rv3AuthenticationResponse {
        // Uses the same owner post call as the other login functions; only the path and the
        // credential type differ.
        return impl.owner.post(impl.owner.v3Url("/authentication/login/user"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
