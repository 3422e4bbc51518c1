/*
 * Sends an empty POST to a blob's v3 path and returns the resulting blob description, which may be
 * null.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID

import okhttp3.Request
import okhttp3.RequestBody

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

internal class FinalizeBlobFunction(private val blobClient: OzoneClientImpl.BlobClientImpl,
                                    private val blobId: UUID) : (() -> Rv3Blob?) {
    override fun invoke(): Rv3Blob? {
        val client = blobClient.owner

        // The path is the same one the append call uses with PUT; only the method and the
        // zero-length body with no media type differ.
        val request = Request.Builder().url(blobClient.owner.v3Url("/blob/${blobId}"))
                .post(RequestBody.create(null, ByteArray(0)))
                .build()

        // Unlike the append call, this returns the nullable result with no null check.
        return client.execute(request, Rv3Blob::class.java)
    }
}
