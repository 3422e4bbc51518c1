/*
 * Opens a blob's raw content as a stream. It builds a GET for the blob's content path and runs it
 * straight on the shared OkHttp client instead of the typed get helper. On success it wraps the
 * body so that closing the stream also closes the response.
 */
package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.client.OzoneClient
import java.util.UUID
import kotlin.jvm.functions.Function0
import okhttp3.Request

internal class GetBlobContentFunction internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val blobId: UUID) : Function0<BlobContentStream> {

    override fun invoke(): BlobContentStream {

        val request = Request.Builder()
                .url(blobClient.client.v3Url("/blob/$blobId/content"))
                .get()
                .build()
        val response = blobClient.client.okHttpClient.newCall(request).execute()
        when {
            response.isSuccessful -> {
                // The body is left open and handed to the caller, who must close the returned
                // stream. A non-success status goes into HttpCallException instead.
                val body = response.body()!!
                return BlobContentStream(body, body.byteStream())
            }
            else -> throw OzoneClient.HttpCallException(response)
        }
    }
}
