/*
 * Deletes one blob on the server when invoked, by sending a DELETE to the v3 blob path built from
 * the blob's UUID.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import kotlin.jvm.functions.Function0

internal class DeleteBlobFunction internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val blobId: UUID) : Function0<Unit> {

    override fun invoke() {
        blobClient.client.delete(blobClient.client.v3Url("/blob/$blobId"))
    }
}
