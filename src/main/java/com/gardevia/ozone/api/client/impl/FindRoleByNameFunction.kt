/*
 * Deferred lookup that fetches a role by name from the v3 role/name endpoint through the role
 * client's HTTP client when invoked.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role

private class FindRoleByNameFunction(private val roleClient: OzoneClientImpl.RoleClientImpl, private val name: String) : () -> Rv3Role {
	override fun invoke(): Rv3Role {
		return roleClient.client.get(roleClient.client.v3Url("/role/name/$name"), Rv3Role::class.java)
	}
}
