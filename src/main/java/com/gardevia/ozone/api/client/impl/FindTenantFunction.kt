/*
 * Deferred lookup that fetches one tenant by UUID from the v3 tenant endpoint through the tenant
 * client, issuing the GET on invoke.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

private class FindTenantFunction(private val tenantClient: OzoneClientImpl.TenantClientImpl, private val id: UUID): () -> Rv3Tenant  {
	override fun invoke(): Rv3Tenant {
		return tenantClient.client.get(tenantClient.client.v3Url("/tenant/$id"), Rv3Tenant::class.java)
	}
}
