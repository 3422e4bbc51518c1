/*
 * Streams an InputStream as an HTTP request body, using the octet-stream media type held by the
 * blob client.
 */
package com.gardevia.ozone.api.client.impl

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

// Request body that streams the given input as application/octet-stream
class StreamRequestBody internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val inputStream: InputStream) : RequestBody() {

    override fun contentType(): MediaType? {
        return blobClient.octetStreamMediaType
    }

    /**
     * The stream is read to its end without a declared content length, and closing it is left to
     * whoever supplied it.
     */
    override fun writeTo(sink: BufferedSink) {
        sink.writeAll(Okio.source(inputStream))
    }
}
