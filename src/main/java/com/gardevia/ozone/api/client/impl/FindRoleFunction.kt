/*
 * Deferred lookup that fetches one role by its UUID from the v3 role endpoint, running the request
 * only when invoked.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role

private class FindRoleFunction(private val roleClient: OzoneClientImpl.RoleClientImpl, private val id: UUID) : () -> Rv3Role {
	override fun invoke(): Rv3Role {
		return roleClient.client.get(roleClient.client.v3Url("/role/$id"), Rv3Role::class.java)
	}
}
