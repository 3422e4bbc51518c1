/*
 * Maps textual field-type names to Gson TypeAdapters, so a value described only by a type string
 * can be read from and written to JSON. getTypeAdapter looks in a shared map keyed by that string;
 * on a miss, computeTypeAdapter builds the adapter. Fixed names go to Gson's scalar adapters,
 * reference-like names to a UUID adapter, embed<...> to GenericTypeAdapter, and list/set/map<...>
 * to the nested adapters below. Each nested adapter wraps the inner type's adapter, fetched
 * through getTypeAdapter again. The nested adapters pass null through as JSON null and hand each
 * element to the wrapped adapter.
 */
package com.gardevia.ozone.api.client.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.gardevia.ozone.api.client.TypeClient
import java.time.Instant
import java.util.NavigableMap
import java.util.TreeMap
import java.util.UUID
import java.util.regex.Pattern

@Suppress("unused", "UNCHECKED_CAST")
object TypeUtils {
    /**
     * Holds one adapter per fieldType string for all callers; the key ignores gson and typeClient,
     * so a later call with other instances gets the adapter built with the first ones.
     */
    private val typeAdaptersCache = mutableMapOf<String, TypeAdapter<*>>()

    /**
     * Group 1 picks the container and group 2 the inner type; matches() needs the whole string,
     * and the greedy group keeps nesting intact, e.g. "map<list<long>>" gives "map" and
     * "list<long>".
     */
    private val compositePattern = Pattern.compile("(list|set|map|enum)<(.+)>")
    /**
     * Accepts both "ref<...>" and "cachedref<...>"; the inner type is not read, since every
     * reference is handled as a UUID.
     */
    private val refPattern = Pattern.compile("(cached)?ref<(.+)>")
    private val embedPattern = Pattern.compile("embed<(.+)>")

    /**
     * Int uses javaObjectType, so this token is java.lang.Integer, while the other scalar tokens
     * use the primitive classes.
     */
    private val integerTypeToken: TypeToken<Int> = TypeToken.get(Int::class.javaObjectType)
    private val longTypeToken: TypeToken<Long> = TypeToken.get(Long::class.java)
    private val doubleTypeToken: TypeToken<Double> = TypeToken.get(Double::class.java)
    private val floatTypeToken: TypeToken<Float> = TypeToken.get(Float::class.java)
    private val booleanTypeToken: TypeToken<Boolean> = TypeToken.get(Boolean::class.java)
    private val localizedStringTypeToken = object : TypeToken<Map<String,String>>() {}
    private val dateTypeToken: TypeToken<Instant> = TypeToken.get(Instant::class.java)
    private val uuidTypeToken: TypeToken<UUID> = TypeToken.get(UUID::class.java)
    private val stringTypeToken: TypeToken<String> = TypeToken.get(String::class.java)
    private val uuidSetTypeToken = object : TypeToken<Set<UUID>>() {}

    /**
     * Returns the cached adapter or builds and stores it; for "list<uuid>" the recursive call
     * stores "uuid" before "list<uuid>" itself is stored.
     */
    fun getTypeAdapter(gson: Gson, typeClient:TypeClient, fieldType: String): TypeAdapter<*> {
        // Composite types resolve their inner types recursively, so the cache is filled outside of computeIfAbsent
        return typeAdaptersCache[fieldType]
            ?: computeTypeAdapter(gson, typeClient, fieldType).also { typeAdaptersCache[fieldType] = it }
    }

    internal fun computeTypeAdapter(gson: Gson, typeClient:TypeClient, fieldType: String): TypeAdapter<*> {
        // Exact names are tried first; ids of files, items, users, roles, blobs and similar are
        // all handled as UUIDs, and point2d or point3d always throw.
        return when (fieldType) {
            "double" -> gson.getAdapter(doubleTypeToken)
            "publication" -> gson.getAdapter(stringTypeToken)
            "string" -> gson.getAdapter(stringTypeToken)
            "lowercase_string" -> gson.getAdapter(stringTypeToken)
            "filetype" -> gson.getAdapter(uuidTypeToken)
            "storageunit" -> gson.getAdapter(uuidTypeToken)
            "point2d" -> throw UnsupportedOperationException()
            "point3d" -> throw UnsupportedOperationException()
            "blob" -> gson.getAdapter(uuidTypeToken)
            "date" -> gson.getAdapter(dateTypeToken)
            "file" -> gson.getAdapter(uuidTypeToken)
            "item" -> gson.getAdapter(uuidTypeToken)
            "long" -> gson.getAdapter(longTypeToken)
            "role" -> gson.getAdapter(uuidTypeToken)
            "user" -> gson.getAdapter(uuidTypeToken)
            "uuid" -> gson.getAdapter(uuidTypeToken)
            "analyzed_string" -> gson.getAdapter(stringTypeToken)
            "boolean" -> gson.getAdapter(booleanTypeToken)
            "float" -> gson.getAdapter(floatTypeToken)
            "localizedstring" -> gson.getAdapter(localizedStringTypeToken)
            "fulltext" -> gson.getAdapter(uuidTypeToken)
            "integer" -> gson.getAdapter(integerTypeToken)
            else -> {
                    // With by lazy, each regex runs only when its branch is reached, so a string
                    // matching the ref pattern never runs the other two.
                    val compositeMatcher by lazy { compositePattern.matcher(fieldType) }
                    val referenceMatcher by lazy { refPattern.matcher(fieldType) }
                    val embedMatcher by lazy { embedPattern.matcher(fieldType) }

                    // The reference check comes before the composite one, so "ref<list<x>>" yields
                    // a UUID adapter while "list<ref<x>>" yields a list of UUIDs.
                    if (referenceMatcher.matches()) {
                        gson.getAdapter(uuidTypeToken)
                    } else if (referenceMatcher.matches()) {
                        gson.getAdapter(uuidTypeToken)
                    } else if (embedMatcher.matches()) {
                        GenericTypeAdapter(gson, typeClient)
                    } else if (compositeMatcher.matches()) {
                        val innerFieldType = compositeMatcher.group(2)
                        when (compositeMatcher.group(1)) {
                            "list" -> ListAdapter(getTypeAdapter(gson, typeClient, innerFieldType))
                            "set" -> SetAdapter(getTypeAdapter(gson, typeClient, innerFieldType))
                            "map" -> MapAdapter(getTypeAdapter(gson, typeClient, innerFieldType))
                            "enum" -> TypeAdapters.ENUM_FACTORY.create(gson, TypeToken.get(Class.forName(innerFieldType)))
                            else -> throw UnsupportedOperationException("Unsupported fieldType : $fieldType")
                        }
                    } else
                        throw UnsupportedOperationException("Unsupported fieldType : $fieldType")
                }
        }
    }

    /**
     * Reads a JSON array into a MutableList in array order, with each element parsed by the
     * wrapped adapter; a JSON null gives null, not an empty list.
     */
    private class ListAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<List<E>>() {

        // TODO: Mutable collections only ??
        @Suppress("UNCHECKED_CAST")
        override fun read(`in`: JsonReader): List<E>? {
            // Peeking first lets a null field be consumed here instead of reaching beginArray,
            // which expects an array.
            if (`in`.peek() === JsonToken.NULL) {
                `in`.nextNull()
                return null
            }
            val collection = mutableListOf<E>()
            `in`.beginArray()
            while (`in`.hasNext()) {
                // An element the wrapped adapter reads as null is added as null.
                val instance = elementTypeAdapter.read(`in`)
                collection.add(instance)
            }
            `in`.endArray()
            return collection
        }

        /**
         * Writes elements in the list's iteration order; a null list becomes JSON null.
         */
        override fun write(out: JsonWriter, list: List<E>?) {
            if (list == null) {
                out.nullValue()
                return
            }

            out.beginArray()
            for (element in list) {
                elementTypeAdapter.write(out, element)
            }
            out.endArray()
        }
    }

    /**
     * Works like the list adapter, but mutableSetOf keeps first-seen order and drops repeats, so
     * [a,a,b] reads as {a,b} and is written back as [a,b].
     */
    private class SetAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<Set<E>>() {

        // TODO: Mutable collections only ??
        @Suppress("UNCHECKED_CAST")
        override fun read(`in`: JsonReader): Set<E>? {
            if (`in`.peek() === JsonToken.NULL) {
                `in`.nextNull()
                return null
            }
            val collection = mutableSetOf<E>()
            `in`.beginArray()
            while (`in`.hasNext()) {
                val instance = elementTypeAdapter.read(`in`)
                collection.add(instance)
            }
            `in`.endArray()
            return collection
        }

        override fun write(out: JsonWriter, set: Set<E>?) {
            if (set == null) {
                out.nullValue()
                return
            }

            out.beginArray()
            for (element in set) {
                elementTypeAdapter.write(out, element)
            }
            out.endArray()
        }
    }
    /**
     * Reads a JSON object into a TreeMap, so keys are sorted in String order and a repeated key
     * keeps its last value; writing emits entries in that sorted order, e.g. {"b":1,"a":2} is
     * written back as {"a":2,"b":1}.
     */
    private class MapAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<NavigableMap<String, E>>() {

        // TODO: Mutable collections only ??
        @Suppress("UNCHECKED_CAST")
        override fun read(`in`: JsonReader): NavigableMap<String, E>? {
            if (`in`.peek() === JsonToken.NULL) {
                `in`.nextNull()
                return null
            }
            val map = TreeMap<String, E>()
            `in`.beginObject()
            while (`in`.hasNext()) {
                // nextName has to come before the value is read, because the reader is positioned
                // on the property name.
                val key = `in`.nextName()
                val instance = elementTypeAdapter.read(`in`)
                map.put(key, instance)
            }
            `in`.endObject()
            return map
        }

        override fun write(out: JsonWriter, map: NavigableMap<String, E>?) {
            if (map == null) {
                out.nullValue()
                return
            }

            out.beginObject()
            for ((key, value) in map) {
                out.name(key)
                elementTypeAdapter.write(out, value)
            }
            out.endObject()
        }
    }
}
