// Stand-in for the Ozone server (for tests and local use): the background tasks (export, import,
// media import) and their progress as task executions.
package com.gardevia.ozone.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec

/** Name of the zip entry holding the items of an export archive (a JSON array). */
const val ITEMS_ENTRY = "items.json"

class Tasks(private val store: Store, private val gson: Gson) {
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "ozone-stub-task").apply { isDaemon = true } }
    private val executions = ConcurrentHashMap<UUID, Rv3TaskExecution>()
    private val done = ConcurrentHashMap<UUID, CompletableFuture<Void>>()

    /** Runs [work] in the background; it reports progress through its argument and returns the task result. */
    fun submit(work: ((Double, String) -> Unit) -> Any?): Rv3TaskExecution {
        val execution = Rv3TaskExecution().apply {
            taskId = UUID.randomUUID()
            groupId = taskId
            submitionDate = Instant.now()
            stepsCount = 1
        }
        executions[execution.taskId] = execution
        done[execution.taskId] = CompletableFuture.runAsync({
            val result = try {
                Result.success(work { percent, message -> synchronized(execution) { execution.progressPercent = percent; execution.progressMessage = message } })
            } catch (e: Exception) {
                Result.failure(e)
            }
            synchronized(execution) {
                execution.taskResult = result.getOrNull()
                execution.error = result.exceptionOrNull()?.let { it.message ?: it.toString() }
                execution.progressPercent = 1.0
                execution.stepsDone = 1
                execution.completionDate = Instant.now()
                execution.isCompleted = true
            }
        }, executor)
        return status(execution.taskId)!!
    }

    /** A copy of the task's execution, or null for an unknown task. */
    fun status(taskId: UUID): Rv3TaskExecution? = executions[taskId]?.let { synchronized(it) { gson.fromJson(gson.toJson(it), Rv3TaskExecution::class.java) } }

    /** `GET /task/wait/{taskId}/{timeoutMs}`: waits for the task at most [timeoutMs], then tells where its group is. */
    fun await(taskId: UUID, timeoutMs: Long): Rv3GroupExecution? {
        val future = done[taskId] ?: return null
        try { future.get(timeoutMs, TimeUnit.MILLISECONDS) } catch (e: TimeoutException) { }
        val execution = status(taskId)!!
        return Rv3GroupExecution().apply {
            groupid = taskId
            stepsCount = 1
            stepsDone = execution.stepsDone
            isHasErrors = execution.error != null
            taskExecutions = mapOf(taskId to execution)
        }
    }

    /** Archives the items of the spec's type (and subtypes) matching its query: a zip with [ITEMS_ENTRY]. */
    fun export(spec: Rv3ExportSpec) = submit { progress ->
        val items = store.search(spec.type ?: "item", spec.query)
        progress(0.0, "Exporting ${items.size} items")
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry(ITEMS_ENTRY))
            val writer = zip.writer()
            writer.write("[")
            items.forEachIndexed { i, item ->
                if (i > 0) writer.write(",\n")
                writer.write(item.toString())
                if (i % 1000 == 999) progress(i.toDouble() / items.size, "Exported ${i + 1} of ${items.size} items")
            }
            writer.write("]")
            writer.flush()
            zip.closeEntry()
        }
        val archiveId = UUID.randomUUID()
        synchronized(store) { store.archives[archiveId] = bytes.toByteArray() }
        mapOf("archiveId" to archiveId.toString(), "archiveSize" to bytes.size())
    }

    /**
     * Stores the items of an export archive. An item whose id is stored already replaces it only when
     * [priorityOnImported] is set.
     */
    fun import(zipBytes: ByteArray, priorityOnImported: Boolean) = submit { progress ->
        val items = JsonArray()
        ZipInputStream(ByteArrayInputStream(zipBytes)).use { zip ->
            generateSequence { zip.nextEntry }.filter { it.name.endsWith(".json") }.forEach {
                items.addAll(JsonParser.parseReader(zip.reader()).asJsonArray)
            }
        }
        var imported = 0
        var kept = 0
        items.forEachIndexed { i, element ->
            val item = element.asJsonObject
            val id = item["id"]?.takeUnless { it.isJsonNull }?.asString?.let(::parseUuid)
            synchronized(store) {
                if (id != null && id in store.items && !priorityOnImported) kept++
                else try {
                    store.save(item["type"]?.asString ?: throw IllegalStateException("Item $id has no type"), item, replace = true)
                    imported++
                } catch (e: InvalidItem) {
                    throw IllegalStateException("Item $id: ${e.message}")
                }
            }
            if (i % 1000 == 999) progress(i.toDouble() / items.size(), "Processed ${i + 1} of ${items.size()} items")
        }
        mapOf("imported" to imported, "kept" to kept)
    }

    /** Makes a `media` item from a stored blob, named after the file, with its UTI. */
    fun importMedia(blobId: UUID, uti: String, fileName: String) = submit {
        synchronized(store) { store.blobs[blobId] } ?: throw IllegalStateException("Unknown blob $blobId")
        val media = JsonObject().apply {
            addProperty("type", "media")
            addProperty("name", fileName)
            add("fileUTI", JsonArray().apply { add(uti) })
        }
        mapOf("mediaId" to store.save("media", media)["id"].asString)
    }

    fun stop() = executor.shutdownNow()
}
