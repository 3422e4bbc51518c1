// Stand-in for the Ozone server (for tests and local use): `index/rawSearch`, which evaluates an
// Elasticsearch 6 search source over the stored log items and answers as Elasticsearch 6.8 does.
package com.gardevia.ozone.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.Instant

/** Index field prefix of a field type; fields of other types are not in the documents. */
private fun prefix(fieldType: String) = when (fieldType) {
    "date" -> "D"
    "analyzed_string" -> "t"
    "string", "lowercase_string" -> "s"
    else -> null
}

/** The index document of a stored item: `<prefix>_<declaring type>-<field>`, dates as epoch millis. */
fun Store.document(item: JsonObject): JsonObject = synchronized(this) {
    val type = item["type"].asString
    val doc = JsonObject()
    doc.add("s_item-typeHierarchy", JsonArray().apply { hierarchy(type).forEach(::add) })
    fields(type).forEach { (name, declared) ->
        val (declaringType, field) = declared
        val value = item[name]?.takeUnless { it.isJsonNull } ?: return@forEach
        val p = prefix(field.fieldType) ?: return@forEach
        doc.add("${p}_$declaringType-$name", if (p == "D") JsonPrimitive(Instant.parse(value.asString).toEpochMilli()) else value)
    }
    doc
}

/** Answers `POST /index/rawSearch?query=...` over the items of type logItem and its subtypes. */
fun Store.rawSearch(source: String): String {
    val request = try { JsonParser.parseString(source).asJsonObject } catch (e: Exception) { throw HttpError(400, "Bad query: ${e.message}") }
    val started = System.currentTimeMillis()
    val docs = search("logItem", null).map { it["id"].asString to document(it) }
    val query = request["query"]?.takeUnless { it.isJsonNull }?.asJsonObject
    query?.let { matches(JsonObject(), it) } // rejects what is not supported even when there is no document
    var hits = docs.filter { (_, doc) -> query == null || matches(doc, query) }
    request["sort"]?.takeUnless { it.isJsonNull }?.asJsonArray?.reversed()?.forEach { sort ->
        val (field, order) = if (sort.isJsonPrimitive) sort.asString to "asc"
        else sort.asJsonObject.entrySet().first().let { (f, o) -> f to (if (o.isJsonObject) o.asJsonObject["order"]?.asString else o.asString) }
        // Values are compared with compareValues, so a document without the field sorts first in
        // ascending order and last in descending order; Elasticsearch by default puts missing
        // values last in both orders.
        val comparator = Comparator<Pair<String, JsonObject>> { a, b -> compareValues(sortKey(a.second[field]), sortKey(b.second[field])) }
        hits = hits.sortedWith(if (order == "desc") comparator.reversed() else comparator)
    }
    val from = request["from"]?.asInt ?: 0
    val size = request["size"]?.asInt ?: 10
    val page = hits.drop(from).take(size)
    return JsonObject().apply {
        addProperty("took", System.currentTimeMillis() - started)
        addProperty("timed_out", false)
        add("_shards", JsonObject().apply { addProperty("total", 1); addProperty("successful", 1); addProperty("skipped", 0); addProperty("failed", 0) })
        add("hits", JsonObject().apply {
            addProperty("total", hits.size)
            add("max_score", JsonNull.INSTANCE)
            add("hits", JsonArray().apply {
                page.forEach { (id, doc) ->
                    add(JsonObject().apply {
                        addProperty("_index", "ozone-tsi-logitem")
                        addProperty("_type", "_doc")
                        addProperty("_id", id)
                        add("_score", JsonNull.INSTANCE)
                        add("_source", doc)
                    })
                }
            })
        })
    }.toString()
}

private fun sortKey(value: JsonElement?): Comparable<*>? = when {
    value == null || value.isJsonNull -> null
    value is JsonPrimitive && value.isNumber -> value.asDouble
    value is JsonPrimitive -> value.asString
    else -> value.toString()
}

/** `bool` (must, filter), `term`, `terms`, `range` and `match_all`; anything else is a 400. */
private fun matches(doc: JsonObject, query: JsonObject): Boolean = query.entrySet().map { (kind, body) ->
    val clause = body.asJsonObject
    fun fieldEntry() = clause.entrySet().first { it.key != "boost" && it.key != "_name" }
    when (kind) {
        "match_all" -> true
        "bool" -> {
            clause.entrySet().filter { it.key != "adjust_pure_negative" && it.key != "boost" }.forEach { (occur, _) ->
                if (occur != "must" && occur != "filter") throw HttpError(400, "Unsupported bool clause $occur")
            }
            listOf("must", "filter").flatMap { occur -> clause[occur]?.let { if (it.isJsonArray) it.asJsonArray.toList() else listOf(it) } ?: emptyList() }
                .map { matches(doc, it.asJsonObject) }.all { it }
        }
        "term" -> fieldEntry().let { (field, v) ->
            val value = if (v.isJsonObject) v.asJsonObject["value"] else v
            termMatches(field, doc[field], value.asString)
        }
        "terms" -> fieldEntry().let { (field, values) -> values.asJsonArray.any { termMatches(field, doc[field], it.asString) } }
        "range" -> fieldEntry().let { (field, v) ->
            val r = v.asJsonObject
            // A bound that is not a number, such as an ISO date or date math like now-1h, gives
            // 400 here; Elasticsearch accepts such bounds on date fields.
            fun bound(key: String) = r[key]?.takeUnless { it.isJsonNull }?.let { it.asString.toDoubleOrNull() ?: throw HttpError(400, "Unsupported range bound $it") }
            val actual = doc[field]?.takeUnless { it.isJsonNull }?.asDouble
            val lower = bound("from")
            val upper = bound("to")
            actual != null &&
                (lower == null || actual > lower || (actual == lower && r["include_lower"]?.asBoolean != false)) &&
                (upper == null || actual < upper || (actual == upper && r["include_upper"]?.asBoolean != false))
        }
        else -> throw HttpError(400, "Unsupported query $kind")
    }
}.all { it }

/** Exact match on keyword fields (containment on arrays), token match on full-text (`t_`) fields. */
private fun termMatches(field: String, stored: JsonElement?, value: String): Boolean {
    val values = when (stored) {
        null, is JsonNull -> return false
        is JsonArray -> stored.map { it.asString }
        else -> listOf(stored.asString)
    }
    // The searched value is lowercased before it is compared with whole tokens here; an
    // Elasticsearch term query does not analyze its value, so on an analyzed field it only matches
    // a value already in lowercase token form.
    return if (field.startsWith("t_")) values.any { text -> text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).contains(value.lowercase()) }
    else value in values
}
