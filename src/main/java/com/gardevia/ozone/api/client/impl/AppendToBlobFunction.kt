/*
 * Uploads the bytes of an input stream into an existing blob with a PUT to that blob's v3 path,
 * and returns the server's updated blob description.
 */
package com.gardevia.ozone.api.client.impl

import java.io.InputStream
import java.util.UUID

import okhttp3.Request

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

internal class AppendToBlobFunction(private val blobClient: OzoneClientImpl.BlobClientImpl,
                                    private val blobId: UUID,
                                    private val inputStream: InputStream) : (() -> Rv3Blob) {
    override fun invoke(): Rv3Blob {
        val client = blobClient.owner

        val request = Request.Builder().url(blobClient.owner.v3Url("/blob/$blobId"))
                .put(blobClient.bodyFromStream(inputStream))
                .build()

        // The owner's execute result is nullable, and the !! turns a missing result into a
        // NullPointerException, so invoke either returns a blob or throws.
        return client.execute(request, Rv3Blob::class.java)!!
    }
}
