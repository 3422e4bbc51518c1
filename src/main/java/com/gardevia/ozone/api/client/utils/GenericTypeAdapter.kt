/*
 * Converts a GenericItem to and from a JSON object with Gson. The item's "type" string is looked
 * up in typeClient.typeCache, and that type's field descriptors pick the adapter for every
 * property outside the fixed keys. Reading parses the whole object into a tree first and then
 * walks its fields. Writing emits the fixed fields and then each remaining entry. A type or field
 * not in the cache throws IllegalStateException in both directions.
 */
package com.gardevia.ozone.api.client.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.gardevia.ozone.api.client.TypeClient
import java.util.LinkedHashMap
import java.util.UUID
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.ItemMeta

class GenericTypeAdapter(private val gson: Gson, private val typeClient: TypeClient) : TypeAdapter<GenericItem>() {

	/**
	 * Keys that write skips in its typed-property loop.
	 */
	private val customKeys = setOf("id", "version", "type", "traits", "_meta")

	val uuidAdapter: TypeAdapter<UUID> = gson.getAdapter(UUID::class.java)
	val stringAdapter: TypeAdapter<String> = gson.getAdapter(String::class.java)
	val stringListAdapter: TypeAdapter<List<String>> = gson.getAdapter(object : TypeToken<List<String>>() {})
	val itemMetaAdapter: TypeAdapter<ItemMeta> = gson.getAdapter(ItemMeta::class.java)

	override fun read(originalReader: JsonReader): GenericItem {
		// The whole item is parsed first so that its type can be resolved before reading the fields.
		val itemElement = Streams.parse(originalReader) as JsonObject
		// A missing or non-primitive "type" member fails this cast before any field is read.
		val typeIdentifier = (itemElement.get("type") as JsonPrimitive).asString
		val type = typeClient.typeCache[typeIdentifier] ?: throw IllegalStateException("Unknown type $typeIdentifier")
		// LinkedHashMap keeps the fields in the order they appear in the JSON.
		val m = LinkedHashMap<String, Any>()
		// Streams.parse has already consumed the original reader, so the fields are read back from
		// the parsed tree.
		val r = JsonTreeReader(itemElement)
		r.beginObject()
		while (r.peek() !== JsonToken.END_OBJECT) {
			val fieldName = r.nextName()
			when (fieldName) {
				// GENERIC TYPES
				"id" -> m[fieldName] = uuidAdapter.read(r)
				"version" -> m[fieldName] = uuidAdapter.read(r)
				"type" -> m[fieldName] = stringAdapter.read(r)
				"traits" -> m[fieldName] = stringListAdapter.read(r)
				"_meta" -> m[fieldName] = itemMetaAdapter.read(r)
				else -> {
					// TYPED PROPERTIES
					val descriptor = type[fieldName] ?: throw IllegalStateException("Unknown field $typeIdentifier.$fieldName")
					// Each typed property is decoded by the adapter chosen from its descriptor's
					// fieldType.
					m[fieldName] = TypeUtils.getTypeAdapter(gson, typeClient, descriptor.fieldType).read(r)
				}
			}
		}
		r.endObject()
		return GenericItem(m)
	}

	override fun write(out: JsonWriter, item: GenericItem) {
		// item.type must be non-null, or the !! throws before anything is written.
		val type = typeClient.typeCache[item.type!!] ?: throw IllegalStateException("Unknown type ${item.type}")
		out.beginObject()
		out.name("id")
		uuidAdapter.write(out, item.id)
		out.name("version")
		uuidAdapter.write(out, item.version)
		out.name("type")
		stringAdapter.write(out, item.type)
		out.name("traits")
		stringListAdapter.write(out, item.traits)
		// Entries are written in the map's iteration order, after the fixed fields.
		item.filterKeys { it !in customKeys }.forEach { (fieldName, value) ->
			out.name(fieldName)
			val descriptor = type[fieldName] ?: throw IllegalStateException("Unknown field ${type.descriptor.identifier}.$fieldName")
			@Suppress("UNCHECKED_CAST")
			(TypeUtils.getTypeAdapter(gson, typeClient, descriptor.fieldType) as TypeAdapter<Any?>).write(out, value)
		}
		out.endObject()
	}
}
