/*
 * Logs in as an item located by search. When invoked, it POSTs the captured credentials to the
 * item login path extended by the type identifier and returns the Rv3AuthenticationResponse.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials

internal class OzoneClientImplAuthenticationClientImplLoginAsItemBySearch1 internal constructor(private val authenticationClient: OzoneClientImpl.AuthenticationClientImpl, private val typeIdentifier: String?, private val credentials: Rv3LoginAsItemBySearchCredentials) : Function0<Rv3AuthenticationResponse> {

    override fun invoke(): Rv3AuthenticationResponse {
        // A null typeIdentifier becomes the literal text "null" in the path.
        return authenticationClient.client.post(authenticationClient.client.v3Url("/authentication/login/item/" + typeIdentifier), credentials, Rv3AuthenticationResponse::class.java)
    }
}
