/*
 * Walks each input path, uploads every file whose path does not end in an ignored suffix as a blob
 * on a fixed thread pool, imports the blob as media through an input channel chosen from the
 * file's UTI, and tags the media with the fixed tags plus named regex groups. Each worker's
 * outcome is recorded in one of two concurrent sets. The main thread polls their combined size
 * against the number of submitted files to drive the status bar, then shuts the pool down and
 * writes a summary. Per-file OK/KO lines and the summary are appended to the log file, with blob,
 * task and media ids carried by the exception types.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.google.code.regexp.Pattern
import com.gardevia.common.getStackTraceString
import com.gardevia.ozone.api.client.TaskClient
import org.gardevia.commons.uti.UTI
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.State
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import java.io.BufferedInputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@Command(name = "upload", description = "Upload files to Ozone")
class Upload : OzoneCommand() {
	@Arguments(title = ["inputs"], description = "Path(s) to file(s) or directory(ies) to upload (recursively)")
	var inputs: List<String> = mutableListOf()

	@Option(name = ["-su", "--storage-unit"], description = "The storage unit UUID in which to store the blob")
	var storageUnit: String? = null

	/**
	 * Arity 2 makes each occurrence append a UTI followed by its channel name, giving the flat
	 * even/odd layout that inputChannelFromUTI reads.
	 */
	@Option(name = ["-ic", "--input-channels"], description = "Optional mapping of UTIs to input channels, defaults to the 4 standard ones", arity = 2)
	var utisToInputChannels: List<String> = mutableListOf()
	/**
	 * Flat pairs: even indexes hold a UTI and the next index holds its input channel. Used only
	 * when no -ic mapping is given.
	 */
	private val standardInputChannels = listOf("public.image", "inputImage",
	                                           "public.video", "inputVideo",
	                                           "public.audio", "inputAudio",
	                                           "public.data", "inputDocument")

	@Option(name = ["-r", "--regex"], description = "The regex with named groups for automatic tagging of uploaded media")
	var regex: String? = null

	@Option(name = ["--tag"], description = "Optional tags to apply to all uploaded media, e.g. --tag mytag myValue", arity = 2)
	var tags: List<String> = mutableListOf()

	@Option(name = ["--ignore"], description = "Ignore files with the following suffixes (defaults to .DS_Store)")
	var ignoredSuffixes: List<String> = mutableListOf(".DS_Store")

	@Option(name = ["-l", "--log-file"], description = "File to store the logs, defaults to /tmp/oz-upload-log.txt")
	var logFileName = "/tmp/oz-upload-log.txt"

	@Option(name = ["--thread", "--threads"], description = "Number of threads to use (defaults to 5)")
	var nThreads = 5

	// resolved lazily so that the --log-file option is taken into account
	private val logFile by lazy {
		File(logFileName)
	}
	private val baseTags by lazy {
		// Groups the flat --tag list into consecutive pairs: ["a","1","b","2"] has indexes 0,1 in
		// group 0 and 2,3 in group 1, giving {a=1, b=2}. For a repeated key, toMap keeps the later
		// value.
		tags.withIndex()
				.groupBy { it.index / 2 }
				.values
				.map { it.map { it.value } }
				.map { it[0] to it[1] }
				.toMap()
	}
	private val compiledRegex by lazy {
		// A null or blank regex yields null, so tags() returns only baseTags.
		regex?.takeIf { it.isNotBlank() }?.let { Pattern.compile(it) }
	}
	/**
	 * Concurrent sets because whenComplete callbacks add to them from pool threads while the main
	 * thread reads their sizes.
	 */
	private val uploadedFiles = ConcurrentHashMap.newKeySet<Path>()
	private val failedFiles = ConcurrentHashMap.newKeySet<Path>()

	override fun execute() {
		// check inputs
		if (inputs.isEmpty()) {
			helpOption.showHelp()
			throw IllegalArgumentException("You must specify at least one input file or directory")
		}
		// create fixed thread-pool
		val executor = Executors.newFixedThreadPool(nThreads)

		// start uploading files in parallel & keep track of total number of uploaded files
		var nFilesTotal = 0
		// The walk runs entirely on the main thread, so nFilesTotal holds the final count before
		// the wait loop starts.
		inputs.forEach {input ->
			File(input).walk()
					.filter { file -> !file.isDirectory }
					.filter { file -> ignoredSuffixes.none { suffix -> file.path.endsWith(suffix) } }
					.forEach { file ->
						val path = file.toPath()
						// increase total
						nFilesTotal++
						// upload file in parallel
						CompletableFuture.supplyAsync({
							                              // If this throws, the stage completes with a
							                              // CompletionException wrapping the real error, which
							                              // is why onFileUploadError inspects error.cause.
							                              uploadFile(path)
						                              }, executor)
								.whenComplete { taskId, throwable ->
									// on success/failure
									if (throwable == null)
										onFileUploaded(path, taskId)
									else
										onFileUploadError(file.toPath(), throwable)
								}
					}
		}

		// wait for all files to have been uploaded
		info("")
		// Exits once every submitted file has landed in one of the two sets. For example, 10 files
		// with 7 OK and 1 KO show a ratio of 0.8.
		while (uploadedFiles.size + failedFiles.size < nFilesTotal) {
			// update status bar
			updateStatus(((uploadedFiles.size + failedFiles.size) / nFilesTotal.toDouble()), "(${uploadedFiles.size} OK, ${failedFiles.size} KO)/${nFilesTotal}")
			Thread.sleep(100)
		}
		// terminate thread-pool
		shutdownExecutor(executor)

		// print conclusion
		val conclusion = "Done uploading files: ${uploadedFiles.size}/${nFilesTotal} files successfully uploaded (${failedFiles.size} failed)"
		info(conclusion)
		// The summary is prefixed with "==>" so it stands out from the per-file OK/KO lines in the
		// log.
		logFile.appendText("==> $conclusion\n")
		if (failedFiles.isNotEmpty())
			error("Files that failed: $failedFiles")
		info("See $logFileName for more info")
	}

	// internal logic
	internal fun onFileUploaded(path: Path, taskId: UUID?) {
		uploadedFiles.add(path)
		logFile.appendText("OK: $path ($taskId)\n")
	}
	internal fun onFileUploadError(path: Path, error: Throwable) {
		failedFiles.add(path)
		var blobId: UUID? = null
		var taskId: UUID? = null
		var mediaId: UUID? = null
		var cause = error.cause
		// The cause is the exception unwrapped from the CompletionException. A BlobException or
		// any other type leaves all three ids null in the log line.
		if (cause is ImportException) {
			blobId = cause.blobId
			taskId = cause.taskId
		} else if (cause is TagException) {
			blobId = cause.blobId
			taskId = cause.taskId
			mediaId = cause.mediaId
		}

		logFile.appendText("KO: $path (blobId=$blobId, taskId=$taskId, mediaId=$mediaId): ${error.getStackTraceString()}\n")
	}
	internal fun uploadFile(path: Path): UUID? {
		// create blob
		val blob = createBlob(path)
		// import blob as media
		val uti = UTI.utisForExtension(path.fileName.toString().substringAfterLast('.'))?.firstOrNull() ?: UTI.public_data
		var importedMedia: Map<*, *>? = null
		var importTaskId: UUID? = null
		try {
			val taskClient = client.taskClient()
			importTaskId = startImportTask(taskClient, uti, blob, path.fileName.toString())
			var tries = 0
			var taskResults: Rv3GroupExecution
			// Waits at most 20 times: the prefix ++tries reaches 20 after the twentieth call,
			// which ends the loop even if the steps are still unfinished.
			do {
				taskResults = taskClient.waitForTaskCompletion(importTaskId, 30000)
			} while (taskResults.stepsDone != taskResults.stepsCount && ++tries < 20)

			if (taskResults.stepsDone == taskResults.stepsCount)
				// The result is read only when every step is done; otherwise importedMedia stays
				// null and the check below throws.
				importedMedia = taskResults.taskExecutions[importTaskId]?.taskResult as Map<*, *>?
		} catch (e: Exception) {
			throw ImportException("Failed to import blob ${blob.id} ($path) as media: ${e.message}", blob.id, importTaskId)
		}
		if (importedMedia == null) {
			throw ImportException("Failed to import blob ${blob.id} ($path) as media", blob.id, importTaskId)
		}
		// The media id must be present as a String in the task result, otherwise the import counts
		// as failed.
		val mediaId = importedMedia["mediaId"] as? String
		if (mediaId == null) {
			throw ImportException("No mediaId found in taskResult for blob ${blob.id} ($path) - $importedMedia", blob.id, importTaskId)
		}
		// tag media
		tagMedia(UUID.fromString(mediaId), path.toString(), blob.id, importTaskId)

		return importTaskId
	}
	private fun createBlob(path: Path): Rv3Blob {
		// create blob
		val blobClient = client.blobClient()
		try {
			// get inputstream from file
			return Files.newInputStream(path).use { stream ->
				BufferedInputStream(stream).use { bis ->
					// create blob from input-stream, using proper storage unit if provided
					storageUnit?.let {
						// The storage unit string is parsed as a UUID here, so a malformed value
						// fails the upload as a BlobException.
						blobClient.createBlob(bis, UUID.fromString(it))
					} ?: blobClient.createBlob(bis)
				}
			}
		} catch(e: Exception) {
			// failed to create blob
			throw BlobException("FAILED to create blob for $path: ${e.message}")
		}
	}
	private fun startImportTask(taskClient: TaskClient, uti : UTI, blob: Rv3Blob, fileName: String): UUID {
		// When no channel matches, this fails with an ImportException whose task id is null, since
		// no task was started.
		return inputChannelFromUTI(uti)?.let { inputChannel ->
			val taskExecution = taskClient.importBlobAsMedia(inputChannel, blob.id.toString(), uti.toString(), fileName)
			taskExecution.taskId
		} ?: throw ImportException("No input channel found for uti $uti and mapping $utisToInputChannels", blob.id, null)
	}
	private fun inputChannelFromUTI(uti: UTI): String? {
		// find the first mapping that matches the input uti
		val mapping = utisToInputChannels.ifEmpty { standardInputChannels }
		// Steps over the UTI entries only and returns the first match, so order matters: a broad
		// entry placed early would capture every UTI that descends from it.
		for (i in 0 until mapping.size step 2)
			if (uti.isDescendant(UTI.get(mapping[i])) != null)
				return mapping[i + 1]
		return null
	}
	private fun tagMedia(mediaId: UUID, path: String, blobId: UUID, taskId: UUID?) {
		// compute tags
		tags(path).takeIf { tags -> tags.isNotEmpty() }?.let {tags ->
			// tag media if needed
			val patchResult = client
					.itemClient()
					.patch("media", (tags + ("id" to mediaId)), GenericItem::class.java)
			// Any state other than OK fails the upload with a TagException that carries all three
			// ids for the log.
			if (patchResult.meta?.state != State.OK)
				throw TagException("Failed to tag media", blobId, taskId, mediaId)
		}
	}
	private fun tags(path: String): Map<String, String> {
		// apply regex if needed
		compiledRegex?.let {regex ->
			val matcher = regex.matcher(path)
			// Uses only the first match's named groups, or an empty map when nothing matches. On a
			// key clash, the regex value overrides the --tag value because the right side of +
			// wins.
			return baseTags + (matcher.namedGroups().firstOrNull() ?: mapOf<String, String>())
		}

		return baseTags
	}
	// terminate thread pool
	private fun shutdownExecutor(executor: ExecutorService) {
		executor.shutdown()
		try {
			// Gives in-flight tasks 800 ms to finish before forcing shutdown.
			if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
				executor.shutdownNow()
			}
		} catch (e: InterruptedException) {
			executor.shutdownNow()
		}
	}

	// exceptions
	private class BlobException(message: String) : Exception(message)
	/**
	 * Carries the blob id and, when a task was started, its task id up to onFileUploadError for
	 * the KO log line.
	 */
	private class ImportException(message: String, val blobId: UUID, val taskId: UUID?) : Exception(message)
	private class TagException(message: String, val blobId: UUID, val taskId: UUID?, val mediaId: UUID) : Exception(message)
}
