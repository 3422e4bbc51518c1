// Stand-in for the Ozone server (for tests and local use): the in-memory stores of types, items,
// users, roles, tenants, blobs and export archives, with item validation and search.
package com.gardevia.ozone.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/** An error reply: HTTP status and a plain text message. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

/** An item that was not stored; [item] is what the server answers with (its `_meta.state` is ERROR). */
class InvalidItem(val item: JsonObject, message: String) : RuntimeException(message)

/** Keys every item may carry besides the fields of its type. */
val ITEM_KEYS = setOf("id", "version", "type", "traits", "_meta")

/**
 * All data of the stand-in. Every public method locks the store, so calls from the HTTP threads and
 * from the task threads see a consistent state.
 */
class Store(private val gson: Gson, data: JsonObject) {
    val types = LinkedHashMap<String, Rv3TypeDescriptor>()
    val items = LinkedHashMap<UUID, JsonObject>()
    val users = LinkedHashMap<UUID, Rv3User>()
    /** Passwords by user login. */
    val passwords = HashMap<String, String>()
    val roles = LinkedHashMap<UUID, Rv3Role>()
    val tenants = LinkedHashMap<UUID, Rv3Tenant>()
    val blobs = HashMap<UUID, ByteArray>()
    val archives = HashMap<UUID, ByteArray>()

    init {
        fun list(key: String) = data.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
        list("types").forEach { saveType(gson.fromJson(it, Rv3TypeDescriptor::class.java), check = false) }
        list("tenants").forEach { gson.fromJson(it, Rv3Tenant::class.java).let { t -> tenants[t.id] = t } }
        list("roles").forEach { gson.fromJson(it, Rv3Role::class.java).let { r -> roles[r.id] = r } }
        list("users").forEach {
            val user = gson.fromJson(it, Rv3User::class.java)
            users[user.id] = user
            it["password"]?.let { p -> passwords[user.login] = p.asString }
        }
        list("items").forEach { save(it["type"].asString, it) }
    }

    // ---- types ----

    @Synchronized
    fun saveType(type: Rv3TypeDescriptor, check: Boolean = true): Rv3TypeDescriptor {
        if (type.identifier.isNullOrEmpty()) throw HttpError(400, "A type needs an identifier")
        if (type.traits == null) type.traits = emptyList()
        if (type.fields == null) type.fields = emptyList()
        if (check) (listOfNotNull(type.superType) + type.traits).forEach {
            if (it !in types) throw HttpError(400, "Unknown type $it named by ${type.identifier}")
        }
        types[type.identifier] = type
        return type
    }

    @Synchronized
    fun deleteType(identifier: String) {
        if (identifier !in types) throw HttpError(404, "Unknown type $identifier")
        types.values.firstOrNull { it.superType == identifier || identifier in it.traits }?.let {
            throw HttpError(400, "Type $identifier is used by ${it.identifier}")
        }
        types.remove(identifier)
    }

    /** The type itself, then its super types and traits, each once. */
    @Synchronized
    fun hierarchy(type: String): LinkedHashSet<String> = LinkedHashSet<String>().also { result ->
        fun walk(t: String) {
            val descriptor = types[t] ?: return
            if (result.add(t)) (listOfNotNull(descriptor.superType) + descriptor.traits).forEach(::walk)
        }
        walk(type)
    }

    /** Every field of a type, inherited ones included, with the type that declares it. */
    @Synchronized
    fun fields(type: String): Map<String, Pair<String, Rv3FieldDescriptor<*, *>>> =
        LinkedHashMap<String, Pair<String, Rv3FieldDescriptor<*, *>>>().also { result ->
            hierarchy(type).reversed().forEach { t -> types[t]!!.fields.forEach { result[it.identifier] = t to it } }
        }

    fun isA(type: String, ancestor: String) = ancestor in hierarchy(type)

    // ---- items ----

    /**
     * Stores an item given to `POST /items/{pathType}`: a new one gets an id and the default values
     * of its fields; one whose id is stored is patched (given fields replace stored ones, a null
     * removes one). With [replace], a stored item is replaced instead (import).
     */
    @Synchronized
    fun save(pathType: String, body: JsonObject, replace: Boolean = false): JsonObject =
        build(pathType, body, replace).also { items[UUID.fromString(it["id"].asString)] = it.deepCopy() }

    /** Checks an item like [save] does, without storing it (broadcast). */
    @Synchronized
    fun check(pathType: String, body: JsonObject): JsonObject = build(pathType, body, replace = true)

    private fun build(pathType: String, body: JsonObject, replace: Boolean): JsonObject {
        val id = body["id"]?.takeUnless { it.isJsonNull }?.let { parseUuid(it.asString) } ?: UUID.randomUUID()
        val stored = items[id]?.takeUnless { replace }
        val type = body["type"]?.takeUnless { it.isJsonNull }?.asString ?: stored?.get("type")?.asString ?: pathType
        fun reject(message: String): Nothing {
            val echo = JsonObject().apply { addProperty("id", id.toString()); addProperty("type", type) }
            body.entrySet().filter { (k, _) -> k !in echo.keySet() && (k in ITEM_KEYS || (type in types && k in fields(type))) }
                .forEach { (k, v) -> echo.add(k, v) }
            echo.add("_meta", meta("ERROR", "INVALID"))
            throw InvalidItem(echo, message)
        }
        if (type !in types) reject("Unknown type $type")
        if (types[type]!!.isAbstract) reject("Type $type is abstract")
        if (!isA(type, pathType)) reject("Type $type is not a $pathType")
        if (stored != null && stored["type"].asString != type) reject("Item $id is a ${stored["type"].asString}, not a $type")
        val fields = fields(type)
        body.entrySet().firstOrNull { (k, v) -> k !in ITEM_KEYS && k !in fields && !v.isJsonNull }?.let { reject("Unknown field $type.${it.key}") }

        val values = LinkedHashMap<String, JsonElement>()
        if (stored != null) stored.entrySet().filter { it.key !in ITEM_KEYS }.forEach { values[it.key] = it.value }
        else fields.values.forEach { (_, f) -> f.defaultValue?.let { values[f.identifier] = gson.toJsonTree(it) } }
        body.entrySet().filter { it.key !in ITEM_KEYS }.forEach { (k, v) -> if (v.isJsonNull) values.remove(k) else values[k] = withoutNulls(v) }
        if ("tenant" in fields && "tenant" !in values) tenants.keys.firstOrNull()?.let { values["tenant"] = JsonPrimitive(it.toString()) }

        return JsonObject().apply {
            addProperty("id", id.toString())
            addProperty("version", UUID.randomUUID().toString())
            addProperty("type", type)
            values.forEach { (k, v) -> add(k, v.deepCopy()) }
            add("_meta", meta("OK", "VALID"))
        }
    }

    private fun meta(state: String, validity: String) = JsonObject().apply {
        addProperty("state", state)
        addProperty("validity", validity)
        addProperty("security", "ALLOWED")
        addProperty("persistence", if (state == "OK") "SAVED" else "SAVE_ERROR")
    }

    @Synchronized
    fun find(type: String, id: UUID): JsonObject? = items[id]?.takeIf { isA(it["type"].asString, type) }?.deepCopy()

    @Synchronized
    fun delete(type: String, id: UUID) {
        find(type, id) ?: throw HttpError(404, "No $type $id")
        items.remove(id)
    }

    /** The stored items of [type] or its subtypes that match [query] (null matches all). */
    @Synchronized
    fun search(type: String, query: Rv3Query?): List<JsonObject> {
        if (type !in types) throw HttpError(404, "Unknown type $type")
        return items.values.filter { isA(it["type"].asString, type) && matches(it, query) }.map { it.deepCopy() }
    }

    private fun matches(item: JsonObject, query: Rv3Query?): Boolean = when (query) {
        null -> true
        is Rv3TermQuery -> {
            val stored = item[query.field]
            val candidates = if (stored is JsonArray) stored.toList() else listOfNotNull(stored)
            candidates.any { sameValue(it, query.value, query.isIgnoreCase) }
        }
        else -> throw HttpError(400, "Unsupported query ${query.javaClass.simpleName}")
    }

    private fun sameValue(stored: JsonElement, value: Any?, ignoreCase: Boolean): Boolean {
        if (stored !is JsonPrimitive || value == null) return stored is JsonNull && value == null
        if (stored.isNumber && value is Number) return stored.asDouble == value.toDouble()
        return stored.asString.equals(value.toString(), ignoreCase)
    }

    /** `POST /items/tree/{rootId}`: the item and, under each relation, the nodes of the items it names. */
    @Synchronized
    fun tree(rootId: UUID, relations: List<String>, expanded: MutableSet<UUID> = HashSet()): JsonObject? {
        val item = items[rootId] ?: return null
        val references = JsonObject()
        if (expanded.add(rootId)) relations.forEach { relation ->
            val value = item[relation] ?: return@forEach
            val ids = (if (value is JsonArray) value.toList() else listOf(value))
                .mapNotNull { it.takeIf { it.isJsonPrimitive }?.asString?.let(::parseUuidOrNull) }
            references.add(relation, JsonArray().apply { ids.mapNotNull { tree(it, relations, expanded) }.forEach(::add) })
        }
        return JsonObject().apply { add("item", item.deepCopy()); add("references", references) }
    }
}

/** A copy without the null members of objects (embedded items keep only what they hold). */
fun withoutNulls(e: JsonElement): JsonElement = when (e) {
    is JsonObject -> JsonObject().also { o -> e.entrySet().filter { !it.value.isJsonNull }.forEach { (k, v) -> o.add(k, withoutNulls(v)) } }
    is JsonArray -> JsonArray().also { a -> e.forEach { a.add(withoutNulls(it)) } }
    else -> e
}

fun parseUuidOrNull(s: String): UUID? = try { UUID.fromString(s) } catch (e: IllegalArgumentException) { null }

fun parseUuid(s: String): UUID = parseUuidOrNull(s) ?: throw HttpError(400, "Not a uuid: $s")
