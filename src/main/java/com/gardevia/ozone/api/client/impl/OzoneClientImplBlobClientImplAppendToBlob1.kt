/*
 * Sends data to an existing blob with a PUT on its v3 path whose body is streamed from the given
 * InputStream, and parses the reply as Rv3Blob.
 */
package com.gardevia.ozone.api.client.impl

import java.io.InputStream
import java.util.UUID
import kotlin.jvm.functions.Function0
import okhttp3.Request
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

internal class OzoneClientImplBlobClientImplAppendToBlob1 internal constructor(private val blobClient: OzoneClientImpl.BlobClientImpl, private val blobId: UUID, private val inputStream: InputStream) : Function0<Rv3Blob> {

    override fun invoke(): Rv3Blob {

        val request = Request.Builder()
            .url(blobClient.client.v3Url("/blob/$blobId"))
            .put(blobClient.bodyFromStream(inputStream))
            .build()

        // If execute yields null, the !! turns that into a NullPointerException rather than
        // returning null.
        return blobClient.client.execute(request, Rv3Blob::class.java)!!
    }
}
