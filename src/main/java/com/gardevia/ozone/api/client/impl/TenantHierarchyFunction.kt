/*
 * Deferred lookup that fetches the tenant tree rooted at the given UUID from the v3
 * tenant/hierarchy endpoint as one node, on invoke.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode

private class TenantHierarchyFunction(private val tenantClient: OzoneClientImpl.TenantClientImpl, private val rootId: UUID): () -> Rv3TenantNode {
	override fun invoke(): Rv3TenantNode {
		return  tenantClient.client.get(tenantClient.client.v3Url("/tenant/hierarchy/$rootId"), Rv3TenantNode::class.java)
	}
}
