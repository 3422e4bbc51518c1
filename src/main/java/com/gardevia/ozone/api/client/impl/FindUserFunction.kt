/*
 * Deferred lookup that fetches one user by UUID from the v3 user endpoint through the user client,
 * on invoke.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User

private class FindUserFunction(private val userClient: OzoneClientImpl.UserClientImpl, private val id: UUID) : () -> Rv3User {
	override fun invoke(): Rv3User {
		return userClient.client.get(userClient.client.v3Url("/user/$id"), Rv3User::class.java)
	}
}
