/*
 * Logs in as an item by POSTing its credentials to the item login path and returning the parsed
 * authentication response.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials

internal class LoginAsItemFunction(private val impl: OzoneClientImpl.AuthenticationClientImpl,
                                   private val credentials: Rv3LoginAsItemCredentials) : (() -> Rv3AuthenticationResponse) {
    override fun invoke(): Rv3AuthenticationResponse {
        // Unlike the search variant, this path has no type identifier appended.
        return impl.owner.post(impl.owner.v3Url("/authentication/login/item"), credentials, Rv3AuthenticationResponse::class.java)
    }
}
