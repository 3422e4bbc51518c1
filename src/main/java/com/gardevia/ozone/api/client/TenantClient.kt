/*
 * Declares tenant persistence, lookup and deletion, plus hierarchy navigation: a node tree below a
 * root, and a list of ancestor ids.
 */
package com.gardevia.ozone.api.client

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

interface TenantClient {
    fun save(tenant: Rv3Tenant): Rv3Tenant
    fun findOne(id: UUID): Rv3Tenant?
    fun findByIdentifier(identifier: String): Rv3Tenant?
    fun findAll(): List<Rv3Tenant>
    fun findAll(ids: Iterable<UUID>): List<Rv3Tenant>
    fun hierarchy(rootId: UUID): Rv3TenantNode?
    fun ancestors(id: UUID, upTo: UUID? = null): List<UUID>
    fun delete(id: UUID)
}
