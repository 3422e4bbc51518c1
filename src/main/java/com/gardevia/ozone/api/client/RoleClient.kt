/*
 * Declares role persistence and lookup by id or name, plus listing and deletion by id.
 */
package com.gardevia.ozone.api.client

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role

interface RoleClient {
    fun save(role: Rv3Role): Rv3Role
    fun findOne(id: UUID): Rv3Role?
    fun findByName(name: String): Rv3Role?
    fun findAll(): List<Rv3Role>
    fun delete(id: UUID)
}
