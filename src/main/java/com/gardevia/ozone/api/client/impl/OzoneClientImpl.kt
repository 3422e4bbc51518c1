package com.gardevia.ozone.api.client.impl

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import okhttp3.OkHttpClient
import okhttp3.Response

import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Sort

open class OzoneClientImpl(private val applicationInstanceId: String, private val baseUrl: String): GardeviaObjectServiceClient {

    private inner class ItemTypeAdapterFactory: TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override operator fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // getDelegateAdapter skips this factory, so the delegate never calls back into this
            // adapter and cannot recurse. Both delegates resolve the same way.
            val discriminatedDelegate: TypeAdapter<Any> = gson.getDelegateAdapter(this as TypeAdapterFactory, type as TypeToken<Any>)
            val writeDelegate: TypeAdapter<Any> = gson.getDelegateAdapter(this as TypeAdapterFactory, type as TypeToken<Any>)

            return object : TypeAdapter<Any>() {
                override fun write(out: JsonWriter, value: Any) {
                    val jsonElement = writeDelegate.toJsonTree(value)
                    val jsonObject = jsonElement.asJsonObject
                    // Drop null-valued fields configured for the item's class or its supertypes
                    fieldsToRemoveIfNulls.keys.forEach { clazz ->
                        if (clazz.isAssignableFrom(type.rawType)) {
                            // The key comes from the map's own key set, so the lookup is non-null
                            // here.
                            fieldsToRemoveIfNulls[clazz]!!.forEach { fieldIdentifier ->
                                if (jsonObject.get(fieldIdentifier) == JsonNull.INSTANCE) {
                                    jsonObject.remove(fieldIdentifier)
                                }
                            }
                        }
                    }
                    // The edited tree is written, not the value, so removed fields never reach the
                    // output.
                    Streams.write(jsonObject, out)
                }

                override fun read(inn: JsonReader): Any {
                    return discriminatedDelegate.read(inn)
                }

            } as TypeAdapter<T>
        }
    }

    protected var httpClient: OkHttpClient
    @PublishedApi
    internal val mapper = ObjectMapper()

    internal val headers: MutableList<Pair<String, String>> = mutableListOf()

    protected val fieldsToRemoveIfNulls = mutableMapOf<Class<*>, Set<String>>()
    /**
     * serializeNulls makes null fields show up as JsonNull in the tree. That lets write() drop
     * only the configured fields, while every other null stays as an explicit null.
     */
    protected val gsonBuilder: GsonBuilder = GsonBuilder().serializeNulls()

    private var tokenProvider: (() -> String)? = null

    init {
        httpClient = OkHttpClient()
    }

    inner class ItemClientImpl {
        /**
         * The item is returned unchanged. The response is accepted only to fit the injector
         * signature.
         */
        fun <T: IItem<T>> injectInstanceId(item: T?, response: Response): T? {
            return item
        }

        fun <T: IItem<T>> findOne(url: String, clazz: Class<T>): T? {
            return retry { getNullable(v3Url(url), clazz, ::injectInstanceId) }
        }

        fun <T: IItem<T>> doSave(url: String, body: Any?, clazz: Class<T>, serializeNulls: Boolean): T {
            val item = retry {
                handleForbidden(clazz) {
                    post<T>(v3Url(url), body, clazz, serializeNulls, injector = ::injectInstanceId)
                }
            }
            return item
        }

        fun <T: IItem<T>> doBroadcast(url: String, body: Any?, clazz: Class<T>, serializeNulls: Boolean): T {
            val item = retry {
                handleForbidden(clazz) {
                    post<T>(v3Url(url), body, clazz, serializeNulls, injector = ::injectInstanceId)
                }
            }
            return item
        }

        fun <T: IItem<T>> handleForbidden(clazz: Class<T>, inFunction: () -> T): T =
            try {
                inFunction()
            } catch (e: ForbiddenRequestException) {
                // A rejected modification is not treated as an error. The server's copy is
                // returned with the server's revision, so the caller gets the stored state instead
                // of an exception.
                if (e.type == "LAST_MODIFICATION_REJECTED" && clazz.isInstance(e.remotePayload)) {
                    clazz.cast(e.remotePayload).copy(rev = e.remoteRevisionDatetime)
                } else if (e.type == "TOO_SMALL_MODIFICATION" && clazz.isInstance(e.remotePayload)) {
                    clazz.cast(e.remotePayload).copy(rev = e.remoteRevisionDatetime)
                } else {
                    throw e
                }
            }

        @PublishedApi
        internal fun <T: IItem<T>> transformAndSaveAll(
            typeIdentifier: String,
            clazz: Class<T>,
            rawSearch: Boolean,
            transform: T.() -> Unit,
            rawSave: Boolean
        ) {
            // Pages through all items of the type, 1000 at a time, sorted by id
            tailrec fun transformFrom(offset: Int) {
                // Sorting by _id keeps the page order fixed between requests, so the offset paging
                // neither repeats nor skips items.
                val searchRequest = Rv3SearchRequest().apply { size = 1000; this.offset = offset; this.sorts = listOf(Rv3Sort().apply { field = "_id"; order = Rv3Sort.Order.ASC }) }
                val searchResult = search(typeIdentifier, searchRequest, clazz, rawSearch)
                // Each page is saved before the next one is fetched. A failure part way through
                // leaves the earlier pages already saved.
                doSaveAll(typeIdentifier, searchResult.results.map { it.apply(transform) }, clazz, rawSave, true)
                // Paging stops once offset plus page size reaches total. For example, with total
                // 2500 the offsets are 0, 1000 and 2000, and 2000 + 500 = 2500 ends it.
                if (offset + searchResult.results.size < searchResult.total) {
                    transformFrom(offset + searchResult.results.size)
                }
            }
            transformFrom(0)
        }

        @PublishedApi
        internal fun <T: IItem<T>> doTransformAndSaveAllNotNull(
            typeIdentifier: String,
            clazz: Class<T>,
            rawSearch: Boolean,
            transform: T.() -> T?,
            rawSave: Boolean
        ) {
            // Pages through all items of the type, 1000 at a time, sorted by id; items transformed to null are skipped
            tailrec fun transformFrom(offset: Int) {
                val searchRequest = Rv3SearchRequest().apply { size = 1000; this.offset = offset; this.sorts = listOf(Rv3Sort().apply { field = "_id"; order = Rv3Sort.Order.ASC }) }
                val searchResult = search(typeIdentifier, searchRequest, clazz, rawSearch)
                // Items that become null are left out of the save. The offset still advances by
                // the full page size, so those items are not fetched again.
                doSaveAll(typeIdentifier, searchResult.results.mapNotNull { it.transform() }, clazz, rawSave, true)
                if (offset + searchResult.results.size < searchResult.total) {
                    transformFrom(offset + searchResult.results.size)
                }
            }
            transformFrom(0)
        }

    }

}
