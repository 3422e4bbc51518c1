/*
 * Deferred lookup that fetches a tenant by its string identifier from the v3 tenant/identifier
 * endpoint; the GET runs only on invoke.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

private class FindTenantByIdentifierFunction(private val tenantClient: OzoneClientImpl.TenantClientImpl, private val identifier: String) : () -> Rv3Tenant {
	override fun invoke(): Rv3Tenant {
		return tenantClient.client.get(tenantClient.client.v3Url("/tenant/identifier/$identifier"), Rv3Tenant::class.java)
	}
}
