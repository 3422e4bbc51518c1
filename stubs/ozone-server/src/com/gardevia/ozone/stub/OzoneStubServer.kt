// Stand-in for the Ozone server (for tests and local use): a small in-memory HTTP server that
// answers the REST v3 calls the oz client makes (see the list of calls in the project's notes).
//
// Start:   mvn -B -q test-compile exec:java@stub -Dexec.args="--port 8888 --data stubs/ozone-server/data.json --admin-password admin"
// In tests: OzoneStubServer(File("stubs/ozone-server/data.json").readText()).start()  // then .port, .store, .stop()
package com.gardevia.ozone.stub

import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * The stand-in server, listening on 127.0.0.1. [data] is the JSON of its initial content (types,
 * tenants, roles, users with their passwords, items; see data.json); [port] 0 takes a free port;
 * [adminPassword], when given, replaces the password of the user whose login is "admin".
 */
class OzoneStubServer(data: String, port: Int = 0, adminPassword: String? = null) {
    /** The client's own Gson: polymorphic `$type` adapters and Instant converters. */
    val gson: Gson = OzoneClientImpl(OzoneProperties(url = "http://127.0.0.1:1")).gson()
    val store = Store(gson, JsonParser.parseString(data).asJsonObject)
    val tasks = Tasks(store, gson)
    /** User id by session id. */
    val sessions = ConcurrentHashMap<String, UUID>()

    private val executor = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { handle(it) }
        executor = this@OzoneStubServer.executor
    }

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        adminPassword?.let { synchronized(store) { store.passwords["admin"] = it } }
    }

    fun start() = apply { server.start() }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
        tasks.stop()
    }

    private class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json")

    private inner class Call(val exchange: HttpExchange, val params: List<String>) {
        val body: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }
        val query: Map<String, String> by lazy {
            (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "")
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
        }
        fun <T> read(type: java.lang.reflect.Type): T = gson.fromJson<T>(body, type) ?: throw HttpError(400, "Empty body")
        fun jsonObject(): JsonObject = JsonParser.parseString(body).asJsonObject
        fun uuid(i: Int) = parseUuid(params[i])
    }

    private fun json(value: Any?, status: Int = 200) = Reply(status, gson.toJson(value).toByteArray())
    private fun notFound(what: String): Nothing = throw HttpError(404, "No $what")
    private val noContent = Reply(204, ByteArray(0))

    private val routes = mutableListOf<Triple<String, Regex, (Call) -> Reply>>()
    private fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Triple(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    init {
        route("POST", "/authentication/login/user") { login(it.read(Rv3LoginAsUserCredentials::class.java)) }

        route("GET", "/type") { json(synchronized(store) { store.types.values.toList() }) }
        route("POST", "/type") { json(store.saveType(it.read(Rv3TypeDescriptor::class.java))) }
        route("GET", "/type/{id}") { json(synchronized(store) { store.types[it.params[0]] } ?: notFound("type ${it.params[0]}")) }
        route("DELETE", "/type/{id}") { store.deleteType(it.params[0]); noContent }

        route("POST", "/items/tree/{rootId}") {
            json(store.tree(it.uuid(0), it.read(object : TypeToken<List<String>>() {}.type)) ?: notFound("item ${it.params[0]}"))
        }
        val search: (Call) -> Reply = {
            val request = it.read<Rv3SearchRequest>(Rv3SearchRequest::class.java)
            val found = store.search(it.params[0], request.query)
            json(JsonObject().apply {
                addProperty("total", found.size)
                add("results", JsonArray().apply { found.drop(request.from ?: 0).take(request.size ?: 10).forEach(::add) })
            })
        }
        route("POST", "/items/{type}/search", search)
        route("POST", "/items/{type}/raw/search", search)
        route("POST", "/items/{type}/bulkSave") { call ->
            val results = call.read<List<JsonObject>>(object : TypeToken<List<JsonObject>>() {}.type).map { item ->
                try { store.save(call.params[0], item) } catch (e: InvalidItem) { println("  rejected: ${e.message}"); e.item }
            }
            json(results)
        }
        route("POST", "/items/{type}/broadcast") { item(it) { type, body -> store.check(type, body) } }
        route("POST", "/items/{type}") { item(it) { type, body -> store.save(type, body) } }
        route("GET", "/items/{type}/{id}") { json(store.find(it.params[0], it.uuid(1)) ?: notFound("${it.params[0]} ${it.params[1]}")) }
        route("DELETE", "/items/{type}/{id}") { store.delete(it.params[0], it.uuid(1)); json(it.params[1]) }

        route("GET", "/user") { json(synchronized(store) { store.users.values.toList() }) }
        route("POST", "/user") {
            val user = it.read<Rv3User>(Rv3User::class.java)
            if (user.id == null) user.id = UUID.randomUUID()
            synchronized(store) { store.users[user.id] = user }
            json(user)
        }
        route("GET", "/role/{id}") { json(synchronized(store) { store.roles[it.uuid(0)] } ?: notFound("role ${it.params[0]}")) }
        route("POST", "/tenant/bulkGet") {
            val ids = it.read<List<String>>(object : TypeToken<List<String>>() {}.type).map(::parseUuid)
            json(synchronized(store) { ids.mapNotNull { id -> store.tenants[id] } })
        }

        route("POST", "/export/create") { json(tasks.export(it.read(Rv3ExportSpec::class.java)).taskId) }
        route("GET", "/export/download/{archiveId}") {
            Reply(200, synchronized(store) { store.archives[it.uuid(0)] } ?: notFound("archive ${it.params[0]}"), "application/zip")
        }
        route("POST", "/import/upload") {
            val zip = it.exchange.requestBody.readBytes()
            json(tasks.import(zip, it.query["priorityOnImportedEntities"].toBoolean()).taskId)
        }
        route("GET", "/task/status/task/{taskId}") { json(tasks.status(it.uuid(0)) ?: notFound("task ${it.params[0]}")) }
        route("PUT", "/blob") {
            val id = UUID.randomUUID()
            val bytes = it.exchange.requestBody.readBytes()
            synchronized(store) { store.blobs[id] = bytes }
            json(mapOf("id" to id.toString(), "size" to bytes.size))
        }
        route("POST", "/task/import/{channel}/{blobId}/{uti}/{fileName}") { json(tasks.importMedia(it.uuid(1), it.params[2], it.params[3])) }
        route("GET", "/task/wait/{taskId}/{timeoutMs}") {
            json(tasks.await(it.uuid(0), it.params[1].toLongOrNull() ?: throw HttpError(400, "Bad timeout")) ?: notFound("task ${it.params[0]}"))
        }
        route("POST", "/index/rawSearch") { Reply(200, store.rawSearch(it.query["query"] ?: throw HttpError(400, "No query")).toByteArray()) }
    }

    /** Saves (or broadcasts) one item; an invalid one is answered with 400 and the item, state ERROR. */
    private fun item(call: Call, action: (String, JsonObject) -> JsonObject): Reply = try {
        json(action(call.params[0], call.jsonObject()))
    } catch (e: InvalidItem) {
        println("  rejected: ${e.message}")
        json(e.item, 400)
    }

    private fun login(credentials: Rv3LoginAsUserCredentials): Reply {
        val user = synchronized(store) {
            store.users.values.firstOrNull { it.login == credentials.username }
                ?.takeIf { credentials.password != null && store.passwords[it.login] == credentials.password }
        } ?: throw HttpError(401, "Bad credentials")
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = user.id
        return json(Rv3AuthenticationResponse().apply {
            this.sessionId = sessionId
            principalClass = "user"
            principalId = user.id
        })
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.removeSuffix("/")
        val reply = try {
            if (!path.startsWith("/rest/v3/")) notFound("call $method $path")
            val endpoint = path.removePrefix("/rest/v3")
            val (_, regex, handler) = routes.firstOrNull { (m, r, _) -> m == method && r.matches(endpoint) } ?: notFound("call $method $path")
            if (endpoint != "/authentication/login/user") {
                val principal = exchange.requestHeaders.getFirst("Ozone-Session-Id")?.let { sessions[it] } ?: throw HttpError(401, "Unknown session")
                exchange.responseHeaders.add("Ozone-Principal-Id", principal.toString())
            }
            handler(Call(exchange, regex.matchEntire(endpoint)!!.groupValues.drop(1)))
        } catch (e: HttpError) {
            Reply(e.status, (e.message ?: "").toByteArray(), "text/plain")
        } catch (e: JsonParseException) {
            Reply(400, "Bad JSON: ${e.message}".toByteArray(), "text/plain")
        } catch (e: IllegalStateException) {
            Reply(400, "Bad request: ${e.message}".toByteArray(), "text/plain")
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, e.toString().toByteArray(), "text/plain")
        }
        println("$method ${exchange.requestURI.rawPath} -> ${reply.status}")
        exchange.use {
            it.responseHeaders.add("Content-Type", reply.contentType)
            it.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) it.responseBody.write(reply.body)
        }
    }
}

/** `--port 8888 --data stubs/ozone-server/data.json --admin-password admin` (these are the defaults). */
fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { pair -> pair[0] to pair.getOrElse(1) { throw IllegalArgumentException("No value for ${pair[0]}") } }
    options.keys.firstOrNull { it !in setOf("--port", "--data", "--admin-password") }?.let { throw IllegalArgumentException("Unknown option $it") }
    val server = OzoneStubServer(
        File(options["--data"] ?: "stubs/ozone-server/data.json").readText(),
        options["--port"]?.toInt() ?: 8888,
        options["--admin-password"] ?: "admin"
    ).start()
    println("Ozone stand-in listening on ${server.url}/rest/v3")
    Thread.currentThread().join()
}
