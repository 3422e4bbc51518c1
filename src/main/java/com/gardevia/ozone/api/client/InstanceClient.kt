/*
 * Declares instance reads: one by id with a nullable result, all instances, and the current
 * instance, which is non-null.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance
import java.util.UUID

interface InstanceClient {
	fun findOne(id: UUID): Rv3Instance?
	fun findAll(): List<Rv3Instance>
	fun currentInstance(): Rv3Instance
}
