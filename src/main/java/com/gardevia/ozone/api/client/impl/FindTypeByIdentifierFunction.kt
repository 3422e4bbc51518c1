/*
 * Deferred lookup that fetches a type descriptor by identifier from the v3 type endpoint, placing
 * the identifier directly in the path.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

private class FindTypeByIdentifierFunction(private val typeClient: OzoneClientImpl.TypeClientImpl, private val identifier: String): () -> Rv3TypeDescriptor {
	override fun invoke(): Rv3TypeDescriptor {
		return typeClient.client.get(typeClient.client.v3Url("/type/$identifier"), Rv3TypeDescriptor::class.java)
	}
}
