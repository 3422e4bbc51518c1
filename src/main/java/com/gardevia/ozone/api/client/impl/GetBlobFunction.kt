/*
 * Fetches the Rv3Blob record for one UUID with a GET on the blob's v3 path. The content bytes are
 * read through the separate content path instead.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

internal class GetBlobFunction internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val blobId: UUID) : Function0<Rv3Blob> {

    override fun invoke(): Rv3Blob {
        return blobClient.client.get(blobClient.client.v3Url("/blob/$blobId"), Rv3Blob::class.java)
    }
}
