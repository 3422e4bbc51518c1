/*
 * Tests the upload command against a fake client that records what it is asked to do. Instance
 * answers blob creation, the import task, the wait for that task and the patch of the resulting
 * media, and keeps the import arguments and the patches for the assertions. The first test checks
 * which input channel each file's UTI goes to, under the standard mapping and under custom ones.
 * The second checks the tags patched onto the imported media from fixed values and from named
 * regex groups, and that a refused patch fails the upload.
 */
package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.client.BlobClient
import com.gardevia.ozone.api.client.ItemClient
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.TaskClient
import com.gardevia.ozone.testing.fake
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.ItemMeta
import org.gardevia.defiris.api.model.State
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class UploadTest {
    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so files made by
     * file() do not carry over between tests.
     */
    @TempDir
    lateinit var dir: Path

    /** Answers the blob, import-task and patch calls an upload makes, and records them. */
    private class Instance(val patchState: State = State.OK) {
        /**
         * Each entry is the full argument list of one importBlobAsMedia call, kept in call order.
         */
        val imports = mutableListOf<List<Any?>>() // input channel, blob id, uti, file name
        /**
         * Each entry is the item type and the field map of one patch, kept in call order.
         */
        val patches = mutableListOf<Pair<String, Map<*, *>>>()
        /**
         * Both ids are fixed for each instance, so the assertions can compare uploadFile's result
         * and the patched id against them.
         */
        val taskId: UUID = UUID.randomUUID()
        val mediaId: UUID = UUID.randomUUID()
        /**
         * Every blob gets a new random id, so no assertion depends on it.
         */
        private val blobs: BlobClient = fake { m, _ -> if (m == "createBlob") Rv3Blob().apply { id = UUID.randomUUID() } else throw UnsupportedOperationException(m) }
        private val tasks: TaskClient = fake { m, args ->
            when (m) {
                "importBlobAsMedia" -> Rv3TaskExecution().apply { taskId = this@Instance.taskId }.also { imports += args }
                "waitForTaskCompletion" -> Rv3GroupExecution().apply {
                    // Reports the group as finished, with one step done out of one.
                    stepsCount = 1; stepsDone = 1
                    // The task result gives the media id as text, and the tagging test expects
                    // that id to come back in the patch as a UUID.
                    taskExecutions = mapOf(taskId to Rv3TaskExecution().apply { taskResult = mapOf("mediaId" to mediaId.toString()) })
                }
                else -> throw UnsupportedOperationException(m)
            }
        }
        private val items: ItemClient = fake { m, args ->
            if (m != "patch") throw UnsupportedOperationException(m)
            // Records the first two arguments, the type name and the field map; any further patch
            // arguments are ignored.
            patches += args[0] as String to args[1] as Map<*, *>
            // The meta state of this answer decides the outcome: with State.ERROR the upload
            // throws, as the last test shows.
            GenericItem().apply { meta = ItemMeta(state = patchState) }
        }
        /**
         * Routes each sub-client getter to its fake, and any other call fails the test.
         */
        val client: OzoneClient = fake { m, _ ->
            when (m) { "blobClient" -> blobs; "taskClient" -> tasks; "itemClient" -> items; else -> throw UnsupportedOperationException(m) }
        }
    }

    /**
     * Creates the parent folders first so that nested paths work, and writes the same text into
     * every file, so only the file name can tell the UTIs apart.
     */
    private fun file(relative: String): Path = dir.resolve(relative).also { Files.createDirectories(it.parent); Files.writeString(it, "content") }

    @Test
    fun `each file is imported through the input channel of its UTI`() {
        val instance = Instance()
        val upload = Upload().apply { client = instance.client }
        // The upper-case JPG shows that extension lookup ignores case, and the unknown xyz falls
        // back to public.data and the same document channel as pdf.
        for ((name, channel, uti) in listOf(
            Triple("photo.JPG", "inputImage", "public.jpeg"),
            Triple("clip.mp4", "inputVideo", "public.mpeg-4"),
            Triple("song.mp3", "inputAudio", "public.mp3"),
            Triple("doc.pdf", "inputDocument", "com.adobe.pdf"),
            Triple("data.xyz", "inputDocument", "public.data"))) {
            // uploadFile returns the id of the import task.
            assertEquals(instance.taskId, upload.uploadFile(file(name)))
            // Compares the channel, the UTI and the file name, skipping the random blob id at
            // index 1.
            assertEquals(listOf(channel, uti, name), instance.imports.last().let { listOf(it[0], it[2], it[3]) }, name)
        }
        // With no --tag and no --regex, the media is not patched at all.
        assertEquals(emptyList<Any>(), instance.patches, "nothing to tag")

        // with -ic the given mapping replaces the standard one, first matching entry wins
        val custom = Upload().apply { client = instance.client; utisToInputChannels = listOf("public.video", "clips", "public.data", "misc") }
        // mp4 is public.mpeg-4, which descends from public.video, so the first pair matches and
        // gives clips.
        custom.uploadFile(file("clip.mp4"))
        assertEquals("clips", instance.imports.last()[0])
        // png descends from public.image and not from public.video, so the second pair,
        // public.data, catches it.
        custom.uploadFile(file("photo.png"))
        assertEquals("misc", instance.imports.last()[0])
        val videoOnly = Upload().apply { client = instance.client; utisToInputChannels = listOf("public.video", "clips") }
        // Without a catch-all entry, a UTI that matches no pair makes the upload fail, and the
        // message names that UTI.
        val error = assertThrows(Exception::class.java) { videoOnly.uploadFile(file("photo.png")) }
        assertTrue(error.message!!.contains("No input channel found for uti public.png"), error.message)
    }

    @Test
    fun `imported media are tagged from --tag and the named groups of --regex`() {
        val instance = Instance()
        val upload = Upload().apply {
            client = instance.client
            // The tags are read in name and value pairs, giving source=scan and year=1999.
            tags = listOf("source", "scan", "year", "1999")
            // The named groups take year and city from the last two folders, because the pattern
            // is anchored at the end of the path.
            regex = "/(?<year>\\d{4})/(?<city>[a-z]+)/[^/]+$"
        }
        // The year 2019 from the regex replaces 1999 from --tag, and the patch targets the media
        // type with the media id added.
        upload.uploadFile(file("2019/paris/photo.jpg"))
        assertEquals("media" to mapOf("source" to "scan", "year" to "2019", "city" to "paris", "id" to instance.mediaId), instance.patches.single())
        // misc/photo.jpg has no four-digit folder, so the regex does not match and only the --tag
        // values and the id are sent.
        upload.uploadFile(file("misc/photo.jpg"))
        assertEquals(mapOf("source" to "scan", "year" to "1999", "id" to instance.mediaId), instance.patches.last().second, "no match: --tag values only")

        val refused = Instance(patchState = State.ERROR)
        // The same Upload is reused with the refusing client, so its tags and regex carry over,
        // and a patch answered with State.ERROR makes uploadFile throw.
        assertThrows(Exception::class.java) { upload.apply { client = refused.client }.uploadFile(file("2019/rome/photo.jpg")) }
    }
}
