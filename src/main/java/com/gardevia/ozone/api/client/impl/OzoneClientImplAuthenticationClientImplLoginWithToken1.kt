/*
 * Logs in with a token by POSTing the captured Rv3LoginWithTokenCredentials to the v3 token login
 * path once invoked, and returns the reply as Rv3AuthenticationResponse. Each invocation sends a
 * new request.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials

internal class OzoneClientImplAuthenticationClientImplLoginWithToken1 internal constructor(private val authenticationClient: OzoneClientImpl.AuthenticationClientImpl, private val credentials: Rv3LoginWithTokenCredentials) : Function0<Rv3AuthenticationResponse> {

    override fun invoke(): Rv3AuthenticationResponse {
        return authenticationClient.client.post(authenticationClient.client.v3Url("/authentication/login/token"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
