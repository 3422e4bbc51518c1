package com.gardevia.ozone.api.client.impl

import java.io.FilterInputStream
import java.io.InputStream
import okhttp3.ResponseBody

// Content stream that also releases the HTTP response body when closed
class BlobContentStream internal constructor(private val body: ResponseBody, inputStream: InputStream) : FilterInputStream(inputStream) {

    /**
     * Closes the response body first so the connection is released, then closes the wrapped
     * stream.
     */
    override fun close() {
        body.close()
        // If body.close() throws, this line is skipped and the wrapped stream stays open.
        super.close()
    }
}
