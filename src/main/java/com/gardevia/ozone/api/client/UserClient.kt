/*
 * Declares saving, lookup by UUID, listing and deletion of users; findOne may return null.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import java.util.UUID

interface UserClient {
    fun save(role: Rv3User): Rv3User
    fun findOne(id: UUID): Rv3User?
    fun findAll(): List<Rv3User>
    fun delete(id: UUID)
}
