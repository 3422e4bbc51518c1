/*
 * Runs the built oz.jar as a separate java process for each command and checks its exit code,
 * standard output and standard error. Each test gets a fresh OzoneStubServer, started before the
 * test and stopped after it. Tests first put data straight into the server's store with item or
 * log, then run a command, then check either the process output or the store. The oz helper adds
 * the login options unless told not to, feeds standard input and waits for the process. All paths
 * are relative, so tests must run from the project root with target/oz.jar built and
 * stubs/ozone-server/data.json present.
 */
package com.gardevia.ozone.jobs

import com.gardevia.ozone.stub.OzoneStubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.concurrent.thread
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3ItemBroadcastPermission
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * One test a job: the built oz.jar runs as a user runs it, against the stand-in server.
 */
class JobsIT {
    private lateinit var server: OzoneStubServer
    /**
     * JUnit gives each test its own empty directory; it holds err.txt, export archives, upload
     * input and generated sources.
     */
    @TempDir
    lateinit var dir: File

    /**
     * Exit code, captured standard output and the whole standard error text of one oz run.
     */
    class Run(val code: Int, val out: String, val err: String)

    @BeforeEach
    fun start() {
        server = OzoneStubServer(File("stubs/ozone-server/data.json").readText()).start()
    }

    @AfterEach
    fun stop() = server.stop()

    /**
     * The login options come before args, so they are the jar's global options; login = false lets
     * a test pass its own options or none. url is read from the current server at each call.
     */
    private fun oz(vararg args: String, input: String = "", login: Boolean = true, url: String = server.url): Run {
        val command = listOf("java", "-jar", "target/oz.jar") + (if (login) listOf("-s", url, "-u", "admin", "-p", "admin") else emptyList()) + args
        // Standard error goes to a file rather than a pipe, so a process writing a lot to it
        // cannot block while standard output is read. Each run in a test truncates and rewrites
        // the same err.txt.
        val process = ProcessBuilder(command).redirectError(File(dir, "err.txt")).start()
        // Closing standard input after writing gives the process end of input, so a command that
        // reads lines (the synctypes confirmation, the shell) stops reading instead of waiting.
        process.outputStream.use { it.write(input.toByteArray()) }
        // Output is read to its end before waitFor, so a full output pipe cannot stall the
        // process; readText only returns once the process closes its output.
        val out = process.inputStream.bufferedReader().readText()
        // waitFor returns false after two minutes without exit, which fails the test.
        assertTrue(process.waitFor(2, TimeUnit.MINUTES))
        return Run(process.exitValue(), out, File(dir, "err.txt").readText())
    }

    /**
     * Saves straight into the store, bypassing HTTP, and returns the saved object, from which
     * tests read the generated id. Because the map is built with plus, a "type" pair among fields
     * would replace the one set from the argument.
     */
    private fun item(type: String, vararg fields: Pair<String, Any?>): JsonObject =
            server.store.save(type, server.gson.toJsonTree(mapOf("type" to type) + fields).asJsonObject)

    /**
     * Takes the store's lock as the server's handler threads do; a null query returns every item
     * of the type.
     */
    private fun items(type: String) = synchronized(server.store) { server.store.search(type, null) }

    @Test
    fun usage() {
        // With no arguments and no login, the jar prints its usage, which lists the stats command.
        assertTrue(oz(login = false).out.contains("stats"))
        assertTrue(oz("help", "list", login = false).out.contains("oz list - List items of a given type"))
    }

    @Test
    fun login() {
        val run = oz("-s", server.url, "-u", "admin", "-p", "wrong", "stats", login = false)
        // A failed login gives exit code 1 and a message on standard error.
        assertEquals(1, run.code)
        assertTrue(run.err.contains("Could not connect. Check your credentials."))
    }

    @Test
    fun stats() {
        item("item", "name" to "a")
        item("device.info", "macAddress" to "aa")
        val out = oz("stats").out
        // The item count is 2 for one plain item and one device.info item, so counts include
        // subtypes.
        assertTrue(out.contains("item : 2"), out)
        assertTrue(out.contains("device.info : 1"), out)
    }

    @Test
    fun list() {
        val id = item("device.info", "name" to "tv", "macAddress" to "aa:bb")["id"].asString
        // Each line of list output is the id followed by the requested field values, separated by
        // spaces.
        assertTrue(oz("list", "device.info", "name", "macAddress").out.contains("$id tv aa:bb"))
    }

    @Test
    fun describe() {
        val out = oz("describe", "logItem").out
        assertTrue(out.contains("Parent : timestampedItem"), out)
        assertTrue(out.contains("Traits : serviceInfo"), out)
        assertTrue(Regex("""serviceName\s+: string""").containsMatchIn(out), out)
        assertTrue(Regex("""date\s+: date""").containsMatchIn(out), out)
        // An unknown type gives exit code 1 with the message on standard error, not on standard
        // output.
        val unknown = oz("describe", "nope")
        assertEquals(1, unknown.code)
        assertTrue(unknown.err.contains("Unknown type \"nope\""), unknown.err)
    }

    @Test
    fun types() {
        val txt = oz("types").out
        // In the Kotlin string, "\\--" is the two characters \-- drawing a tree branch; the
        // parentheses hold the type's traits, empty for item.
        assertTrue(txt.contains("\\-- item ()"), txt)
        assertTrue(txt.contains("logItem (serviceInfo)"), txt)
        val dot = oz("types", "-f", "dot").out
        // In dot output, a supertype edge has no label, while an edge from a relationship field
        // carries the field name as taillabel.
        assertTrue(dot.contains("\"logItem\" -> \"timestampedItem\";"), dot)
        assertTrue(dot.contains("\"device.message.event\" -> \"device.info\" [taillabel=\"devices\"];"), dot)
    }

    @Test
    fun itemGraph() {
        val device = item("device.info", "name" to "tv", "macAddress" to "aa", "tenant" to "5e0f0000-0000-4000-8000-000000000001")
        val event = item("device.message.event", "name" to "ev", "devices" to listOf(device["id"].asString))
        // the event's type has no macAddress
        val out = oz("item-graph", "--root", event["id"].asString, "--relationship", "devices", "--display", "tenant", "--display", "macAddress").out
        // The graph names a node by its type plus the first dash-separated group of its id.
        val shortDevice = "device.info." + device["id"].asString.substringBefore('-')
        assertTrue(out.startsWith("digraph types {"), out)
        // \l is dot's left-aligned line break inside a record label. The tenant shows only the
        // first group of its UUID, and macAddress appears on the device node even though the root
        // event's type has no such field.
        assertTrue(out.contains("name : tv\\l|tenant: 5e0f0000\\l|macAddress: aa\\l}"), out)
        assertTrue(out.contains("-> \"$shortDevice\" [taillabel=\"d\"];"), out)
        assertTrue(out.contains("[taillabel=\"gui\"]"), out)
    }

    @Test
    fun generate() {
        // The generator writes package directories under dir, so walk finds the file wherever the
        // package put it.
        oz("generate", "--target", "kotlin", "-o", dir.path, "-pkg", "my.model", "--include", "device.info")
        val source = dir.walk().first { it.name == "DeviceInfo.kt" }.readText()
        assertTrue(source.contains("package my.model"), source)
        assertTrue(source.contains("@OzoneType(\"device.info\")"), source)
        assertTrue(source.contains("macAddress"), source)
    }

    @Test
    fun export() {
        item("device.info", "name" to "tv", "macAddress" to "aa")
        item("item", "name" to "other")
        val zip = File(dir, "export.zip")
        val run = oz("export", "-o", zip.path, "-t", "device.info")
        assertTrue(run.out.contains("Export complete"), run.out + run.err)
        // Every entry's text is joined into one string, so the check does not depend on how the
        // archive splits items into entries.
        val text = ZipFile(zip).use { z -> z.entries().toList().joinToString { z.getInputStream(it).reader().readText() } }
        // -t limits the export to device.info, so the plain item named "other" must not be in the
        // archive.
        assertTrue(text.contains("\"tv\"") && !text.contains("other"), text)
    }

    @Test
    fun import() {
        item("item", "name" to "exported")
        val zip = File(dir, "export.zip")
        oz("export", "-o", zip.path)
        // A new server built from the same data has only the initial content, so the check below
        // shows that import recreated the exported item exactly once.
        server.stop()
        server = OzoneStubServer(File("stubs/ozone-server/data.json").readText()).start()
        val run = oz("import", "-i", zip.path)
        assertTrue(run.out.contains("Import completed"), run.out + run.err)
        assertEquals(listOf("exported"), items("item").map { it["name"].asString })
    }

    @Test
    fun synctypes() {
        // A second server is the sync target; it starts from the same data, so the only difference
        // is the camera type added to the source below.
        val remote = OzoneStubServer(File("stubs/ozone-server/data.json").readText()).start()
        try {
            server.store.saveType(server.gson.fromJson("""{"identifier":"camera","superType":"item","traits":[],
                "fields":[{"identifier":"lens","fieldType":"string"}]}""", org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor::class.java))
            // -dr is a dry run: the difference is printed, but the remote store must stay without
            // camera, as checked next.
            val dry = oz("synctypes", "-rs", remote.url, "-ru", "admin", "-rp", "admin", "-dr")
            assertTrue(dry.out.contains("camera"), dry.out + dry.err)
            assertTrue(remote.store.types["camera"] == null)
            // "y\n" answers the confirmation prompt on standard input.
            oz("synctypes", "-rs", remote.url, "-ru", "admin", "-rp", "admin", input = "y\n")
            assertEquals("lens", remote.store.types["camera"]!!.fields.single().identifier)
        } finally {
            remote.stop()
        }
    }

    @Test
    fun upload() {
        val folder = File(dir, "in").apply { mkdirs() }
        // Five files, one without an extension; each must become a media item named after its
        // file.
        listOf("a.jpg", "b.mp4", "c.wav", "d.txt", "noext").forEach { File(folder, it).writeText(it) }
        val run = oz("upload", folder.path, "--tag", "caption", "shot", "-l", File(dir, "upload.log").path)
        assertEquals(0, run.code, run.out + run.err)
        val medias = items("media").associateBy { it["name"].asString }
        assertEquals(setOf("a.jpg", "b.mp4", "c.wav", "d.txt", "noext"), medias.keys)
        // --tag caption shot sets the caption field of every uploaded media to "shot".
        assertEquals("shot", medias["a.jpg"]!!["caption"].asString)
    }

    @Test
    fun populate() {
        oz("populate")
        val names = items("item").map { it["name"].asString }.toSet()
        // Names go into a set, so the count checks 10000 distinct names, from "item 1" to "item
        // 10000".
        assertEquals(10000, names.size)
        assertTrue("item 1" in names && "item 10000" in names)
    }

    @Test
    fun shell() {
        item("device.info", "name" to "tv", "macAddress" to "aa")
        // The shell runs one command per input line; "exit" ends it with code 0.
        val run = oz("shell", input = "stats\nexit\n")
        assertEquals(0, run.code, run.err)
        assertTrue(run.out.contains("device.info : 1"), run.out)
    }

    @Test
    fun addbroadcast() {
        val run = oz("addbroadcast", "--users", "admin")
        assertTrue(run.out.contains("Adding broadcast to admin"), run.out)
        // single() also fails the test unless the store holds exactly one user.
        assertTrue(server.store.users.values.single().grants.any { it is Rv3ItemBroadcastPermission })
    }

    /**
     * Makes a logItem dated secondsAgo before now, as ISO-8601 text. replicaId links the log to a
     * device by MAC address in debugdevice, and the category is shown abbreviated, as c.e.Player.
     */
    private fun log(severity: String, message: String, replica: String = "r1", secondsAgo: Long = 60) = item("logItem",
            "date" to Instant.now().minusSeconds(secondsAgo).toString(), "serviceName" to "player", "replicaId" to replica,
            "category" to "com.example.Player", "severity" to severity, "message" to message)

    @Test
    fun logs() {
        log("INFO", "started")
        log("ERROR", "broken")
        // -l E keeps ERROR and drops the INFO log, as the second assertion checks.
        val out = oz("logs", "-l", "E").out
        assertTrue(out.contains("[PLAYER] ERROR c.e.Player | broken"), out)
        assertTrue(!out.contains("started"), out)
    }

    @Test
    fun debugdevice() {
        item("device.info", "name" to "tv", "macAddress" to "aa:bb")
        log("WARN", "screen off", replica = "aa:bb", secondsAgo = 90)
        log("ERROR", "screen broken", replica = "aa:bb")
        // The process is built by hand because oz() reads output to its end, which never comes
        // while debugdevice keeps polling.
        val process = ProcessBuilder("java", "-jar", "target/oz.jar", "-s", server.url, "-u", "admin", "-p", "admin", "debugdevice", "-m", "aa:bb", "-l", "E")
                .redirectError(File(dir, "err.txt")).start()
        // debugdevice polls forever: its first output is read, then the process is ended
        val watchdog = thread(isDaemon = true) { runCatching { Thread.sleep(60_000); process.destroyForcibly() } }
        val lines = process.inputStream.bufferedReader()
        val read = mutableListOf<String>()
        // readLine gives null at end of stream, which ends the sequence. If the watchdog kills the
        // process first, logLine is null and the assertion shows every line read.
        val logLine = generateSequence { lines.readLine() }.onEach { read += it }.firstOrNull { it.contains("screen broken") }
        // The process is killed once the line is found. Interrupting the watchdog ends its sleep
        // early; runCatching swallows the InterruptedException.
        process.destroyForcibly()
        watchdog.interrupt()
        assertTrue(logLine?.contains("ERROR") == true, read.toString())
        // The WARN log is 90 seconds old and below the E level, so no line read before the ERROR
        // may contain it.
        assertTrue(read.none { it.contains("screen off") }, "WARN is below the level asked for\n$read")
    }
}
