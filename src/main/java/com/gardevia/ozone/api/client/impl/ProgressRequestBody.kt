package com.gardevia.ozone.api.client.impl

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Okio
import okio.Source

/**
 * This class is used to provide some notification of progress as the file is written out to the request sink
 *
 * @property file File
 * @param contentType String
 * @param callBack Function1<Long, Any>
 */
internal class ProgressRequestBody(private val file: File,
                          private val contentType: String,
                          private val callBack: (Long) -> Any): RequestBody() {
	/**
	 * Bytes moved from the file into the sink per read, so progress is reported at most every 2048
	 * bytes, e.g. a 5000 byte file reports 2048, 4096, 5000.
	 */
	private val SEGMENT_SIZE = 2048L

	override fun contentLength(): Long {
		return file.length()
	}

	override fun contentType(): MediaType {
		return MediaType.parse(contentType)!!
	}

	@Throws(IOException::class)
	override fun writeTo(sink: BufferedSink) {
		Okio.source(file).use { source ->
			var total = 0L
			var read : Long
			// Okio returns -1 only at end of file; each loop reads straight into the sink's buffer.
			while (source.read(sink.buffer(), SEGMENT_SIZE).also { read = it } != -1L) {
				total += read
				// Flushing after each segment makes the reported total match bytes actually handed to
				// the sink.
				sink.flush()
				// Receives the running byte count, not the size of the last segment.
				this.callBack(total)
			}
		}
	}
}
