/*
 * Logs in as a user by POSTing the captured Rv3LoginAsUserCredentials to the v3 user login path
 * when invoked, and returns the parsed Rv3AuthenticationResponse. Nothing is sent before invoke is
 * called.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials

internal class OzoneClientImplAuthenticationClientImplLoginAsUser1 internal constructor(private val authenticationClient: OzoneClientImpl.AuthenticationClientImpl, private val credentials: Rv3LoginAsUserCredentials) : Function0<Rv3AuthenticationResponse> {

    override fun invoke(): Rv3AuthenticationResponse {
        return authenticationClient.client.post(authenticationClient.client.v3Url("/authentication/login/user"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
