/*
 * Logs in as an item by POSTing the given Rv3LoginAsItemCredentials to the v3 item login path when
 * invoked, and returns the server's Rv3AuthenticationResponse. The credentials are captured at
 * construction and sent unchanged on every invocation.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials

internal class OzoneClientImplAuthenticationClientImplLoginAsItem1 internal constructor(private val authenticationClient: OzoneClientImpl.AuthenticationClientImpl, private val credentials: Rv3LoginAsItemCredentials) : Function0<Rv3AuthenticationResponse> {

    override fun invoke(): Rv3AuthenticationResponse {
        return authenticationClient.client.post(authenticationClient.client.v3Url("/authentication/login/item"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
