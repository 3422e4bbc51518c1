/*
 * Declares looking up a file type by identifier, with a nullable result, and saving one.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType

interface FileTypeClient {
	fun findByIdentifier(identifier: String): Rv3FileType?
	fun save(fileType: Rv3FileType): Rv3FileType
}
