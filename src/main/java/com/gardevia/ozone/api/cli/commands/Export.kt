/*
 * Starts a server-side export of one type with an optional query, storage unit, search mode and
 * root tenant, then waits for the export task to finish. The task result is read as a map that
 * gives the archiveId and archiveSize. The zip is then downloaded to the output path.
 * ProgressInputStream wraps the response body so that every read passes the running byte total to
 * a callback, and that callback refreshes the status line during the copy.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.github.rvesse.airline.annotations.restrictions.Required
import com.google.gson.internal.LinkedTreeMap
import java.io.BufferedInputStream
import java.io.File
import java.io.FilterInputStream
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest

@Command(name = "export", description = "Export items of a given type")
class Export : OzoneCommand() {

    // Counts the bytes read and reports the running total to callBack
    class ProgressInputStream(stream: InputStream, private val callBack: (Long) -> Any?) : FilterInputStream(stream) {
        var count = 0L
        override fun read(): Int {
            count++
            return super.read().also {
                callBack(count)
            }
        }

        override fun read(b: ByteArray?): Int {
            return super.read(b).also {
                // Only positive results are added, so end of stream (-1) leaves the total
                // unchanged while the callback still gets the current count.
                if (it > 0) count+=it
                callBack(count)
            }

        }

        override fun read(b: ByteArray?, off: Int, len: Int): Int {
            return super.read(b, off, len).also {
                if (it > 0) count+=it
                callBack(count)
            }
        }
    }

    @Option(name = [ "-o", "--output" ], arity = 1)
    @Required
    private lateinit var output: String

    @Option(name = [ "-su", "--storageUnitId" ])
    var storageUnitId: String = ""

    @Option(name = [ "-t", "--type" ] )
    var type: String = "item"

    @Option(name = [ "-q", "--query" ]  )
    var query: String = ""

    @Option(name = [ "-sm", "--searchMode" ]  )
    var searchMode: String = ""

    @Option(name = [ "-rt", "--tenantId" ]  )
    var rootTenantId: UUID? = null

    override fun execute() {

        println("Starting export")
        println()
        val exportRequest = Rv3ExportSpec().apply {
            // An empty string means unset and gives null. A non-empty value that is not a valid
            // UUID makes UUID.fromString throw.
            this.storageUnitId  = if (this@Export.storageUnitId.isNotEmpty()) UUID.fromString(this@Export.storageUnitId) else null
            this.type = this@Export.type
            // The query option is parsed as JSON into an Rv3Query with the client's Gson instance.
            this.query = client.gson().fromJson(this@Export.query, Rv3Query::class.java)
            // A non-empty value must match a SearchMode constant name exactly, or valueOf throws.
            this.searchMode = if (this@Export.searchMode.isNotEmpty()) Rv3SearchRequest.SearchMode.valueOf(this@Export.searchMode) else null
            this.rootTenantId = this@Export.rootTenantId
        }
        val taskId = client.exportClient().export(exportRequest)
        updateStatus(0.0, "Starting export")
        val resultTask = waitTaskExecutionProgress(taskId, "Export")
        // Gson gives untyped results as LinkedTreeMap, with numbers as Double, so archiveSize is
        // later cast to Double and converted to Long.
        val exportResult = resultTask.taskResult as LinkedTreeMap<*, *>
        println()
        updateStatus(-1.0, "Downloading export file...")
        val zip = client.exportClient().downloadExportZipArchive(UUID.fromString(exportResult["archiveId"] as String))
        if (zip.isSuccessful) {
            // use closes the response once the copy ends, even if it throws.
            zip.use {
                val zipStream = ProgressInputStream(zip.body()!!.byteStream()) { progress ->
                    updateStatus(-1.0, "Downloading export file (~${readableFileSize((exportResult["archiveSize"] as Double).toLong())}) : ${readableFileSize(progress)}")
                }
                // The BufferedInputStream pulls data from the progress stream in chunks, so the
                // status updates once per chunk, not once per byte. REPLACE_EXISTING overwrites
                // any file already at the output path.
                Files.copy(BufferedInputStream(zipStream), File(output).toPath(), StandardCopyOption.REPLACE_EXISTING )
                updateStatus(1.0, "Download complete : ${readableFileSize(zipStream.count)}")
            }
            info("Export complete")
        } else zip.use { die("error while downloading file : ${zip.code()} : ${zip.message()}") }
    }
}
