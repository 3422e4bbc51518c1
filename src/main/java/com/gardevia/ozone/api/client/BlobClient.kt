/*
 * Declares blob operations: creating a blob from a stream, optionally on a storage unit and as
 * partial, appending streams, finalizing, reading metadata or content, and deleting.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import java.io.InputStream
import java.util.UUID

interface BlobClient {
	fun getBlob(blobId: UUID): Rv3Blob?
	fun getBlobContent(blobId: UUID): InputStream?
	fun createBlob(inputStream: InputStream,
				   storageUnit: UUID? = null,
				   partial: Boolean? = null ): Rv3Blob
	fun appendToBlob(blobId: UUID, inputStream: InputStream): Rv3Blob?
	fun finalizeBlob(blobId: UUID): Rv3Blob?
	fun deleteBlob(blobId: UUID)
}
