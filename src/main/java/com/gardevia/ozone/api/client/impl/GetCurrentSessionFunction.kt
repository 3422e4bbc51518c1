/*
 * Queries the current authentication session with a GET on the v3 authentication path and returns
 * the reply as Rv3AuthenticationResponse. No request is made until the function object is invoked.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse

internal class GetCurrentSessionFunction internal constructor(private val authenticationClient: OzoneClientImpl.AuthenticationClientImpl) : Function0<Rv3AuthenticationResponse> {

    override fun invoke(): Rv3AuthenticationResponse {
        return authenticationClient.client.get(authenticationClient.client.v3Url("/authentication/current/session"), Rv3AuthenticationResponse::class.java)
    }
}
