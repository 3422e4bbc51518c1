/*
 * Sends a POST with an empty body to the blob's v3 path and returns the result of execute as a
 * nullable Rv3Blob, so a null reply passes through to the caller.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import kotlin.jvm.functions.Function0
import okhttp3.Request
import okhttp3.RequestBody
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

internal class OzoneClientImplBlobClientImplFinalizeBlob1 internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val blobId: UUID) : Function0<Rv3Blob?> {

    override fun invoke(): Rv3Blob? {
        return blobClient.client.execute(Request.Builder()
                .url(blobClient.client.v3Url("/blob/$blobId"))
                .post(RequestBody.create(null, byteArrayOf()))
                .build(), Rv3Blob::class.java)
    }

}
