/*
 * Implements the REST v3 client on top of OkHttp and Gson: URLs are built from ozoneProperties.url
 * plus "rest/v3", requests pass through three interceptors that add session, instance,
 * virtual-host, Host and User-Agent headers, and replies are decoded with Gson into the requested
 * type. Logins are cached per credentials in two concurrent maps, and a session is replaced
 * through its refresh callback when a reply comes back without an Ozone-Principal-Id header. A
 * custom TypeAdapterFactory picks concrete item classes from the JSON "type" discriminator and
 * drops configured null fields on write. Inner classes group the endpoints by resource, and the
 * type client builds type descriptors from annotated Kotlin classes by reflection.
 */
package com.gardevia.ozone.api.client.impl

import com.fatboyindustrial.gsonjavatime.Converters
import com.google.common.collect.HashMultimap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.AuthenticationClient
import com.gardevia.ozone.api.client.BlobClient
import com.gardevia.ozone.api.client.ExportClient
import com.gardevia.ozone.api.client.FileTypeClient
import com.gardevia.ozone.api.client.ImportClient
import com.gardevia.ozone.api.client.IndexClient
import com.gardevia.ozone.api.client.InstanceClient
import com.gardevia.ozone.api.client.ItemClient
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.RoleClient
import com.gardevia.ozone.api.client.TaskClient
import com.gardevia.ozone.api.client.TenantClient
import com.gardevia.ozone.api.client.TypeClient
import com.gardevia.ozone.api.client.UserClient
import com.gardevia.ozone.api.client.cache.TypeCache
import com.gardevia.ozone.api.client.utils.GenericTypeAdapter
import com.gardevia.ozone.api.model.ItemTreeNode
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.io.File
import java.io.InputStream
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.superclasses
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaType
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import org.elasticsearch.action.search.SearchResponse
import org.elasticsearch.common.settings.Settings
import org.elasticsearch.common.xcontent.LoggingDeprecationHandler
import org.elasticsearch.common.xcontent.NamedXContentRegistry
import org.elasticsearch.common.xcontent.XContentFactory
import org.elasticsearch.common.xcontent.XContentType
import org.elasticsearch.search.SearchModule
import org.reflections.Reflections
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.gardevia.defiris.api.annotation.OzoneField
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.api.model.Persistence
import org.gardevia.defiris.api.model.State
import org.gardevia.defiris.constants.Users
import org.gardevia.defiris.json.AnnotatedTypeAdapterFactory
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LocalizedString
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point2D
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point3D
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Filter
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Permission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Aggregation
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3AggregationResult
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RegexpConstraint
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RequiredConstraint
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RestrictedConstraint

/**
 * Page size for the transform-and-save loops: each page asks for 1000 items starting at offset
 * from, then advances from by the number of items returned, so offsets run 0, 1000, 2000 and so on
 * until a page comes back empty.
 */
private const val BATCH_SIZE = 1000

/**
 * Holds one OkHttp client and two Gson instances that all the inner endpoint clients share.
 * Property initializers run in declaration order, so fieldsToRemoveIfNulls must stay declared
 * above v3Url, whose initializer writes into it.
 */
class OzoneClientImpl(val ozoneProperties: OzoneProperties) : OzoneClient {

    private val log: Logger = LoggerFactory.getLogger(OzoneClientImpl::class.java)
    /**
     * Built during construction, but its interceptors read ozoneProperties and the session maps
     * only when a request runs, so fields declared further down are set by the time they are used.
     */
    internal val okHttpClient = buildOkHttpClient()
    /**
     * defaultGson writes nulls and is the decoder in execute; nonNullGson leaves null properties
     * out and is chosen for request bodies when serializeNulls is false, as in patches that are
     * not Items.
     */
    private val defaultGson = buildDefaultGson()
    private val nonNullGson = buildNonNullGson()

    private val itemClient = ItemClientImpl()
    private val exportClient = ExportClientImpl()
    private val importClient = ImportClientImpl()
    private val taskClient = TaskClientImpl()
    private val authenticationClient = AuthenticationClientImpl()
    private val typeClient = TypeClientImpl()
    private val roleClient = RoleClientImpl()
    private val userClient = UserClientImpl()
    private val tenantClient = TenantClientImpl()
    private val fileTypeClient = FileTypeClientImpl()
    private val instanceClient = InstanceClientImpl()
    private val blobClient = BlobClientImpl()
    private val indexClient = IndexClientImpl()

    /**
     * One cached session per credential triple; the host from Ozone.host() is part of the key, so
     * the same account on two hosts gets two separate sessions. Refresh callbacks overwrite the
     * entry stored under the same key.
     */
    private val usersSessions = ConcurrentHashMap<UserCredentials, Ozone.RefreshableIdSession>()
    private val itemsSessions = ConcurrentHashMap<ItemCredentials, Ozone.RefreshableIdSession>()
    /**
     * Class to field names that the item adapter removes from serialized JSON when their value is
     * null. An entry also applies to subclasses, because the write path checks
     * key.isAssignableFrom on the requested type. Filled for Item by the v3Url initializer and
     * extended through ignoreNullField.
     */
    internal val fieldsToRemoveIfNulls = HashMultimap.create<Class<*>, String>()

    private val v3Url: String = ozoneProperties.host?.let {
        log.warn("'ozone.host' is set to $it. This var name is deprecated, please use 'ozone.url' instead.")
        if (ozoneProperties.url == null) {
            ozoneProperties.url = it
        }
    }.let {
        if (ozoneProperties.url?.last() != '/') ozoneProperties.url += '/'

        // Registered at construction, before any item is serialized, so null values of these Item
        // fields are left out of item bodies for Item and all its subclasses.
        with(fieldsToRemoveIfNulls) {
            putAll(Item::class.java, listOf("id", "version", "type", "_meta", "traits", "deleted", "tenant", "creationUser", "modificationUser", "principalName"))
        }

        ozoneProperties.url + "rest/v3"
    }

    /**
     * Username plus password wins; otherwise itemId is used, with the password passed as the item
     * secret, and a null secret sends getItemSessionId down the token path. Throws
     * IllegalStateException when neither is configured.
     */
    private fun getAdminRefreshableIdSession(): Ozone.RefreshableIdSession =
            if (ozoneProperties.username != null && ozoneProperties.password != null) getUserRefreshableIdSession(ozoneProperties.username!!, ozoneProperties.password!!)
            else if (ozoneProperties.itemId != null) getItemRefreshableIdSession(ozoneProperties.itemId!!, ozoneProperties.password)
            else throw IllegalStateException("Impossible to login as admin : 'ozone.username' and/or 'ozone.password' and 'ozone.itemId' are null")

    /**
     * Returns the cached session or logs in. ConcurrentHashMap.computeIfAbsent applies the
     * function at most once per key, so concurrent callers with the same credentials share one
     * login instead of each logging in.
     */
    private fun getUserRefreshableIdSession(username: String, password: String): Ozone.RefreshableIdSession =
            UserCredentials(host = Ozone.host(), username = username, password = password).let {
                usersSessions.computeIfAbsent(it) { Ozone.RefreshableIdSession(getUserSessionId(username, password), refreshCallback(it)) }
            }

    /**
     * Same caching as for users, keyed on host, item id and a secret that may be null.
     */
    private fun getItemRefreshableIdSession(itemId: UUID, secret: String?): Ozone.RefreshableIdSession =
            ItemCredentials(host = Ozone.host(), itemId = itemId, secret = secret).let {
                itemsSessions.computeIfAbsent(it) { Ozone.RefreshableIdSession(getItemSessionId(itemId, secret), refreshCallback(it)) }
            }

    /**
     * The login call runs under AuthenticationSession, so the interceptor attaches no session id
     * and does not start another login while this one is in progress. Throws NullPointerException
     * if the reply carries no sessionId.
     */
    private fun getUserSessionId(username: String, password: String): String =
            log.info("Logging in as $username on ${ozoneProperties.url} for instance '${Ozone.instance()}'").run {
                Rv3LoginAsUserCredentials(username, password).run {
                    authenticationClient.loginAsUser(this).sessionId
                }.also {
                    log.info("Logged as $username")
                }!!
            }

    /**
     * With a secret, the item logs in directly. Without one, a token for the item is fetched under
     * the default principal, which the interceptor resolves to the admin login, and that token is
     * exchanged for a session id.
     */
    private fun getItemSessionId(itemId: UUID, secret: String?): String =
            log.info("Logging in as item $itemId on ${ozoneProperties.url} for instance '${Ozone.instance()}'").run {
                if (secret != null) authenticationClient.loginAsItem(Rv3LoginAsItemCredentials(itemId, secret)).sessionId
                else Ozone.asDefaultPrincipal { authenticationClient.getTokenForItem(itemId) }.also {
                    log.info("Fetched token for item $itemId using admin account")
                }.let {
                    authenticationClient.loginWithToken(Rv3LoginWithTokenCredentials(it)).sessionId
                }
            }.also { log.info("Logged as item $itemId") }!!

    /**
     * Stored inside each cached session. When the interceptor calls it, it logs in again, replaces
     * the map entry with a new session that carries a fresh callback, and returns the new id for
     * the retry.
     */
    private fun refreshCallback(credentials: UserCredentials): () -> String = {
        val newSessionId = getUserSessionId(credentials.username, credentials.password)
        usersSessions[credentials] = Ozone.RefreshableIdSession(newSessionId, refreshCallback(credentials))
        newSessionId
    }

    /**
     * Item counterpart of the user refresh callback; it reuses the stored secret, so a null secret
     * again goes through the admin token path.
     */
    private fun refreshCallback(credentials: ItemCredentials): () -> String = {
        val newSessionId = getItemSessionId(credentials.itemId, credentials.secret)
        itemsSessions[credentials] = Ozone.RefreshableIdSession(newSessionId, refreshCallback(credentials))
        newSessionId
    }

    /**
     * Application interceptors run in the order they are added, and each one's chain.proceed hands
     * the modified request to the next: session headers, then Host, then User-Agent. When the
     * first interceptor retries, the other two run again for the retry. Redirects are not
     * followed, and reads time out after two minutes.
     */
    private fun buildOkHttpClient(): OkHttpClient =
        with(OkHttpClient.Builder()) {
            followRedirects(false)
            followSslRedirects(false)
            readTimeout(2, TimeUnit.MINUTES)
        }.apply {

            // Picks the id session from Ozone.session(): an IdSession is used as is; user and item
            // sessions go through the login caches; AuthenticationSession and AuthorizationSession
            // send no session id; the default principal uses the admin login; any other session,
            // including none, uses the admin login only when alwaysLogin is set.
            addInterceptor(Interceptor { chain ->
                val session = Ozone.session()
                val idSession = when (session) {
                    is Ozone.IdSession -> session
                    is Ozone.UserSession -> getUserRefreshableIdSession(session.username, session.password)
                    is Ozone.ItemSession -> getItemRefreshableIdSession(session.itemId, session.password)
                    is AuthenticationSession, is Ozone.AuthorizationSession -> null
                    is Ozone.DefaultPrincipalSession -> getAdminRefreshableIdSession()
                    else -> if (ozoneProperties.alwaysLogin) getAdminRefreshableIdSession() else null
                }

                val requestBuilder = chain.request().newBuilder()

                // Add authorization header if present
                if (session is Ozone.AuthorizationSession) {
                    // An authorization session sends its own Authorization header, and since
                    // idSession is null for it, no Ozone-Session-Id is added.
                    requestBuilder.addHeader("Authorization", session.authorization)

                }

                // Add instance id if present
                Ozone.instance()?.also {
                    requestBuilder.addHeader("Ozone-Instance-Id", it.toString())
                }

                // Add virtual host id if present
                Ozone.virtualHost()?.also {
                    requestBuilder.addHeader("Ozone-VirtualHost-Id", it.toString())
                }

                // If no session is required, flush request with complete headers
                if (idSession == null) {
                    // No id session: the request goes out with only the Authorization, instance
                    // and virtual-host headers added above.
                    chain.proceed(requestBuilder.build())

                } else {

                    // If present session is required, add header and proceed
                    val sessionId = idSession.sessionId
                    // The first attempt uses the session id currently held by the session object,
                    // which may have come from the cache.
                    val firstResponse = chain.proceed(requestBuilder.addHeader("Ozone-Session-Id", sessionId).build())

                    // A reply without an Ozone-Principal-Id header is treated as a rejected
                    // session, whatever its status code.
                    if (firstResponse.header("Ozone-Principal-Id") == null) {

                        // If refresh callback present, recreate a new session
                        if (idSession is Ozone.RefreshableIdSession) {
                            // The first response is closed before the retry so its connection is
                            // released. header() replaces the old Ozone-Session-Id rather than
                            // adding a second one. There is one retry at most, and its response is
                            // returned even if it also lacks the principal header.
                            firstResponse.close()
                            log.warn("Session failed, creating new one")
                            val newSessionId = idSession.refreshCallback()
                            chain.proceed(requestBuilder.header("Ozone-Session-Id", newSessionId).build())

                        } else {
                            // No refresh possible, just return the response
                            log.warn("Session failed")
                            // A plain IdSession has no callback, so the failed response goes back
                            // to the caller unchanged.
                            firstResponse
                        }
                    } else {

                        // Session ok, return the response
                        firstResponse
                    }
                }
            })

            // Sets Host only when no Ozone.instance() is present. The value is Ozone.host(),
            // falling back to ozoneProperties.hostHeader; when both are null the request passes
            // through untouched.
            addInterceptor(Interceptor { chain ->
                if (Ozone.instance() == null) {
                    (Ozone.host() ?: ozoneProperties.hostHeader)?.let { ozoneHost ->
                        val modifiedRequest = chain.request().newBuilder()
                        modifiedRequest.header("Host", ozoneHost)
                        chain.proceed(modifiedRequest.build())
                    } ?: chain.proceed(chain.request())
                } else chain.proceed(chain.request())
            })

            addInterceptor(Interceptor { chain ->
                val modifiedRequest = chain.request().newBuilder()
                // header() replaces any existing User-Agent, so the configured value takes the
                // place of OkHttp's default one.
                modifiedRequest.header("User-Agent", ozoneProperties.userAgent)
                chain.proceed(modifiedRequest.build())
            })

        }.build()

    /**
     * Both Gson instances get the same adapters from gsonBuilder(); the only difference is
     * serializeNulls.
     */
    private fun buildDefaultGson() = gsonBuilder().serializeNulls().create()

    private fun buildNonNullGson() = gsonBuilder().create()

    private fun gsonBuilder() = configureGson(GsonBuilder())

    /**
     * Exposed through the interface so callers can build their own Gson with the same adapters.
     * Each AnnotatedTypeAdapterFactory pairs a polymorphic base class with the package names
     * passed for its subtypes, and Converters.registerAll adds the java.time adapters.
     */
    override fun configureGson(gsonBuilder: GsonBuilder): GsonBuilder = gsonBuilder.apply {
        // Item type adapters
        registerTypeAdapterFactory(ItemTypeAdapterFactory())
        registerTypeAdapterFactory(AnnotatedTypeAdapterFactory(Rv3Constraint::class.java, setOf("org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints")))
        registerTypeAdapterFactory(AnnotatedTypeAdapterFactory(Rv3Filter::class.java, setOf("org.gardevia.defiris.services.external.rest.v3.dto")))
        registerTypeAdapterFactory(AnnotatedTypeAdapterFactory(Rv3Permission::class.java, setOf("org.gardevia.defiris.services.external.rest.v3.dto.entities")))
        registerTypeAdapterFactory(AnnotatedTypeAdapterFactory(Rv3Aggregation::class.java, setOf("org.gardevia.defiris.services.external.rest.v3.dto.search")))
        registerTypeAdapterFactory(AnnotatedTypeAdapterFactory(Rv3AggregationResult::class.java, setOf("org.gardevia.defiris.services.external.rest.v3.dto.search")))

        Converters.registerAll(this)
    }

    /**
     * Takes effect on adapters that were already created as well, because the item adapter reads
     * the multimap again on each write. It applies to clazz and its subclasses.
     */
    override fun <T : Item> ignoreNullField(clazz: Class<T>, field: String) {
        fieldsToRemoveIfNulls.put(clazz, field)
    }

    /**
     * Returns the raw Response without checking its status. Callers such as getBlobContent and
     * downloadExportZipArchive check it themselves and own the response and its body.
     */
    private fun get(url: String) = okHttpClient.newCall(Request.Builder().url(url).get().build()).execute()!!

    /**
     * Non-null form of getNullable: a null decoded value throws NullPointerException.
     */
    internal fun <T> get(url: String, type: Type) =
            getNullable<T>(url, type)!!

    /**
     * The responseProcessor gets the decoded value together with the Response, so response headers
     * such as Ozone-Instance-Id can be copied into the result before the response is closed.
     */
    internal fun <T> getNullable(url: String, type: Type, responseProcessor: (T?, Response) -> T? = { value, _ -> value }) =
            Request.Builder().url(url).get().build().let {
                execute(it, type, responseProcessor)
            }

    /**
     * Sends an empty body with no content type, for endpoints that take no input.
     */
    private fun <T> post(url: String, type: Type) =
            execute<T>(Request.Builder().url(url).post(RequestBody.create(null, ByteArray(0))).build(), type)!!

    /**
     * The body is serialized with defaultGson, or with nonNullGson when serializeNulls is false,
     * so null properties are omitted. A null decoded result throws NullPointerException.
     */
    internal fun <T> post(url: String, body: Any?, type: Type, serializeNulls: Boolean = true, responseProcessor: (T?, Response) -> T? = { value, _ -> value }): T =
        Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (if (serializeNulls) defaultGson else nonNullGson).toJson(body))).build().let {

                    execute(it, type, responseProcessor)
                }!!

    /**
     * Streams the file as application/zip through ProgressRequestBody, which reports progress to
     * callBack as a Long.
     */
    private fun <T> post(url: String, file: File, type: Type, callBack: (Long) -> Any): T {

        val body = ProgressRequestBody(file, "application/zip", callBack)
        val request: Request = Request.Builder()
                .url(url)
                .post(body)
                .build()
        return execute<T>(request, type)!!
    }

    /**
     * Same as post but may return null, as tree does when the reply decodes to nothing.
     */
    private fun <T> postNullable(url: String, body: Any?, type: Type, serializeNulls: Boolean = true, responseProcessor: (T?, Response) -> T? = { value, _ -> value }) =
            Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (if (serializeNulls) defaultGson else nonNullGson).toJson(body))).build().let {

                execute(it, type, responseProcessor)
            }

    private fun <T> delete(url: String, type: Type) =
            deleteNullable<T>(url, type)!!

    private fun <T> deleteNullable(url: String, type: Type) =
            execute<T>(Request.Builder().url(url).delete().build(), type)

    /**
     * For endpoints whose reply body is not needed: a non-2xx status throws HttpCallException, and
     * use closes the response either way.
     */
    internal fun delete(url: String) =
            okHttpClient.newCall(Request.Builder().url(url).delete().build()).execute().use {
                if (!it.isSuccessful) {
                    throw OzoneClient.HttpCallException(it)
                }
            }

    /**
     * Shared executor. A non-2xx status raises HttpCallException, built from the still-open
     * response. Otherwise the body stream is decoded with defaultGson into type and passed, with
     * the response, to responseProcessor. All of this happens inside use, so processors must read
     * what they need from the Response immediately.
     */
    private fun <T> execute(request: Request, type: Type, responseProcessor: (T?, Response) -> T? = { value, _ -> value }) =
            okHttpClient.newCall(request).execute().use {
                if (!it.isSuccessful) {
                    throw OzoneClient.HttpCallException(it)
                }
                responseProcessor(defaultGson.fromJson(it.body()!!.charStream(), type), it)
            }

    /**
     * Turns a 404 HttpCallException into null and rethrows other codes, so the find methods return
     * null for a missing resource instead of failing.
     */
    private fun <T> nullOn404(block: () -> T?): T? = try {
        block()
    } catch (e: OzoneClient.HttpCallException) {
        when (e.code) {
            404 -> null
            else -> throw e
        }
    }

    /**
     * Endpoints begin with "/" because the base has no trailing slash: v3Url("/type") gives
     * ".../rest/v3/type".
     */
    internal fun v3Url(endpoint: String) = v3Url + endpoint

    override fun okHttpClient(): OkHttpClient = okHttpClient

    override fun gson(): Gson = defaultGson

    /**
     * Returns a new builder on each call, so callers can add settings without affecting the
     * client's own two Gson instances.
     */
    override fun newGsonBuilder(): GsonBuilder = gsonBuilder()

    override fun authenticationClient(): AuthenticationClient = authenticationClient

    override fun itemClient(): ItemClient = itemClient

    override fun exportClient(): ExportClient = exportClient

    override fun importClient(): ImportClient = importClient

    override fun taskClient(): TaskClient = taskClient

    override fun typeClient(): TypeClient = typeClient

    override fun roleClient(): RoleClient = roleClient

    override fun userClient(): UserClient = userClient

    override fun tenantClient(): TenantClient = tenantClient

    override fun fileTypeClient(): FileTypeClient = fileTypeClient

    override fun instanceClient(): InstanceClient = instanceClient

    override fun blobClient(): BlobClient = blobClient

    override fun indexClient(): IndexClient = indexClient

    /**
     * Data classes so that equals and hashCode cover every field and the credentials can serve as
     * map keys; credentials that differ only in password map to separate sessions.
     */
    private data class UserCredentials(val host: String?, val username: String, val password: String)
    private data class ItemCredentials(val host: String?, val itemId: UUID, val secret: String?)

    /**
     * Marker session for login, logout and current-session calls. The interceptor attaches no
     * session id for it, which keeps a login request from triggering another login.
     */
    private object AuthenticationSession : Ozone.Session

    /**
     * Builds a JWT with the given subject and a "type" claim of "ALLOW_ALL", signs it with the
     * given algorithm and secret, and prefixes "Bearer " so it can go straight into an
     * Authorization header.
     */
    override fun token(subject: String, algorithm: SignatureAlgorithm, secret: String): String = "Bearer " + Jwts.builder().setSubject(subject).claim("type", "ALLOW_ALL").signWith(algorithm, secret).compact()

    /**
     * Gson factory for IItem types: reads choose the concrete class from the "type" field, and
     * writes add the discriminator and drop configured null fields. It is an inner class so it can
     * reach typeClient, ozoneProperties and fieldsToRemoveIfNulls.
     */
    inner class ItemTypeAdapterFactory : TypeAdapterFactory {

        // Reflections scans the named package for Item subclasses, skips abstract ones and those
        // without an OzoneType annotation, and maps typeIdentifier to class. With duplicate
        // identifiers, toMap keeps the last pair.
        private fun discriminatorToType(packageName: String): Map<String, Class<out Item>> =
                Reflections(packageName).getSubTypesOf(Item::class.java).filter {
                    !Modifier.isAbstract(it.modifiers)
                }.mapNotNull { clazz ->
                    clazz.getAnnotation(OzoneType::class.java)?.let {
                        Pair(it.typeIdentifier, clazz)
                    }
                }.toMap()

        // Scans Item's own package first and then each configured model package. Map plus lets a
        // later package replace an earlier one for the same identifier.
        val discriminatorToType = (listOf(Item::class.java.`package`.name) + (ozoneProperties.modelPackages ?: emptyList())).fold(emptyMap<String, Class<out Item>>()) { acc, packageName ->
            acc + discriminatorToType(packageName)
        }

        // Inverse map used on write. If one class appears under two identifiers, the later pair
        // wins.
        private val typeToDiscriminator: Map<Class<*>, String> = discriminatorToType.map { Pair(it.value, it.key) }.toMap()

        // Per-concrete-class cache of delegate adapters, filled lazily during reads.
        val typeToAdapter = hashMapOf<Class<*>, TypeAdapter<*>>()

        // Returning null for types that are not IItem lets Gson move on to its other factories.
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (!IItem::class.java.isAssignableFrom(type.rawType)) {
                return null
            }

            // Generic items are resolved through the type descriptors
            if (type.rawType == GenericItem::class.java) {
                // GenericItem has no fixed class layout, so it is decoded through
                // GenericTypeAdapter, which is given typeClient.
                return GenericTypeAdapter(gson, typeClient) as TypeAdapter<T>
            }

            // IItem is deserialized as Item
            val resolvedType = if (type == com.google.gson.reflect.TypeToken.get(IItem::class.java)) {
                com.google.gson.reflect.TypeToken.get(Item::class.java) as TypeToken<T>
            } else type

            // Standard delegate adapter
            val simpleDelegate = gson.getDelegateAdapter(this, resolvedType)

            // Discriminated delegate: picks the concrete item class from the type discriminator
            val discriminator = typeToDiscriminator[type.rawType]
            val discriminatedDelegate = object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T) {
                    val tree = simpleDelegate.toJsonTree(value)
                    // An existing "type" is kept; the discriminator is only added when the
                    // serialized tree lacks one or holds null.
                    if (discriminator != null && tree is JsonObject && tree.get("type")?.isJsonNull != false) {
                        tree.addProperty("type", discriminator)
                    }
                    gson.toJson(tree, out)
                }

                // Example: a request for Item with JSON {"type":"car"}, where "car" maps to a
                // subclass Car, decodes a Car. An unknown or non-string type, a missing type, or a
                // mapped class that is not a subtype of the requested one falls back to the
                // requested type's own delegate.
                override fun read(reader: JsonReader): T {
                    // The whole value is read into a tree first so that "type" can be looked up
                    // wherever it sits in the object before an adapter is chosen.
                    val tree = gson.getAdapter(JsonElement::class.java).read(reader)
                    val concreteType = (tree as? JsonObject)?.get("type")
                            ?.takeIf { it.isJsonPrimitive }?.asString
                            ?.let { discriminatorToType[it] }
                    if (concreteType == null || !type.rawType.isAssignableFrom(concreteType)) {
                        return simpleDelegate.fromJsonTree(tree)
                    }
                    // The cached adapter is also obtained with getDelegateAdapter, so it skips
                    // this factory and decodes the concrete class directly.
                    val adapter = typeToAdapter.getOrPut(concreteType) {
                        gson.getDelegateAdapter(this@ItemTypeAdapterFactory, TypeToken.get(concreteType))
                    }
                    return adapter.fromJsonTree(tree) as T
                }
            }

            // Writes go through the discriminated delegate when the type has a discriminator
            val delegate: TypeAdapter<T> = (discriminator?.let { discriminatedDelegate } ?: simpleDelegate)

            // Writes remove configured fields whose value is null; for example, Item
            // {"id":null,"name":"x"} becomes {"name":"x"}. Reads go through discriminatedDelegate,
            // so subtype selection happens even for types without a discriminator. nullSafe writes
            // JSON null for a null value and returns null for JSON null without calling the
            // delegate.
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T) {
                    val tree = delegate.toJsonTree(value)
                    // Drops the configured fields when they are null
                    if (tree is JsonObject) {
                        // Matches against type.rawType, the declared type being serialized, not
                        // the runtime class of the value, so an entry for Item applies whenever
                        // Item or one of its subclasses is requested.
                        fieldsToRemoveIfNulls.entries()
                                .filter { it.key.isAssignableFrom(type.rawType) }
                                .forEach { if (tree.get(it.value)?.isJsonNull == true) tree.remove(it.value) }
                    }
                    gson.toJson(tree, out)
                }

                override fun read(reader: JsonReader): T = discriminatedDelegate.read(reader)
            }.nullSafe()
        }
    }


    /**
     * Login, logout and current-session calls run under AuthenticationSession and carry no session
     * id. Token fetches and principal lookups use whatever session the caller is running under.
     */
    inner class AuthenticationClientImpl : AuthenticationClient {
        override fun getCurrentSession(): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            get<Rv3AuthenticationResponse>(v3Url("/authentication/current"), Rv3AuthenticationResponse::class.java)
        }

        /**
         * A new collector per call captures Ozone-Instance-Id while the response is open. After
         * decoding, an Item principal gets that id written into its meta, which must be non-null.
         */
        override fun <T> getCurrentPrincipal(clazz: Class<T>): T? =
                InstanceIdCollector<T>().let { instanceIdCollector ->
                    getNullable(
                            v3Url("/authentication/current/principal"),
                            clazz,
                            instanceIdCollector::responseProcessor
                    ).also {
                        if (it is Item) {
                            it.meta!!.instanceId = instanceIdCollector.instanceId
                        }
                    }
                }

        /**
         * Decodes to a JSON tree first, then picks Rv3User when "type" is one of the Users.Type
         * names and Item otherwise. Throws IllegalStateException when the principal has no type;
         * returns null when the body decodes to nothing.
         */
        override fun getCurrentPrincipal(): Any? =
                InstanceIdCollector<JsonObject>().let { instanceIdCollector ->
                    val jsonObject = getNullable(
                            v3Url("/authentication/current/principal"),
                            JsonElement::class.java,
                            instanceIdCollector::responseProcessor
                    )

                    jsonObject?.let {
                        val type = jsonObject.get("type")?.asString ?: throw IllegalStateException("Principal has no type")
                        when (userTypes.contains(type)) {
                            true -> defaultGson.fromJson<Rv3User>(JsonTreeReader(jsonObject), Rv3User::class.java)
                            else -> defaultGson.fromJson<Item>(JsonTreeReader(jsonObject), Item::class.java).also {
                                it.meta!!.instanceId = instanceIdCollector.instanceId
                            }
                        }
                    }
                }


        /**
         * Holds state for one call only; both principal lookups create a fresh collector each
         * time.
         */
        inner class InstanceIdCollector<T> {
            var instanceId: UUID? = null

            /**
             * A missing header leaves instanceId null, and a malformed one makes UUID.fromString
             * throw IllegalArgumentException.
             */
            fun responseProcessor(value: T?, response: Response) = value.apply {
                instanceId = response.header("Ozone-Instance-Id")?.let { UUID.fromString(it) }
            }
        }

        override fun loginAsUser(loginAsUserCredentials: Rv3LoginAsUserCredentials): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            post<Rv3AuthenticationResponse>(v3Url("/authentication/login/user"), loginAsUserCredentials, Rv3AuthenticationResponse::class.java)
        }

        override fun loginAsItem(loginAsItemCredentials: Rv3LoginAsItemCredentials): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            post<Rv3AuthenticationResponse>(v3Url("/authentication/login/item"), loginAsItemCredentials, Rv3AuthenticationResponse::class.java)
        }

        override fun loginAsItemBySearch(typeIdentifier: String, loginAsItemBySearchCredentials: Rv3LoginAsItemBySearchCredentials): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            post<Rv3AuthenticationResponse>(v3Url("/authentication/login/search/$typeIdentifier"), loginAsItemBySearchCredentials, Rv3AuthenticationResponse::class.java)
        }

        override fun loginWithToken(loginWithTokenCredentials: Rv3LoginWithTokenCredentials): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            post<Rv3AuthenticationResponse>(v3Url("/authentication/login/token"), loginWithTokenCredentials, Rv3AuthenticationResponse::class.java)
        }

        override fun logout(): Rv3AuthenticationResponse = Ozone.withSession(AuthenticationSession) {
            get<Rv3AuthenticationResponse>(v3Url("/authentication/logout"), Rv3AuthenticationResponse::class.java)
        }

        /**
         * Unlike the login calls, these run under the caller's current session. getItemSessionId
         * calls getTokenForItem under the default principal.
         */
        override fun getTokenForUser(userId: UUID): String = get(v3Url("/authentication/token/user/${userId}"), String::class.java)

        override fun getTokenForItem(itemId: UUID): String = get(v3Url("/authentication/token/item/$itemId"), String::class.java)

        /**
         * Names of the Users.Type values; getCurrentPrincipal uses them to tell user principals
         * from items.
         */
        private val userTypes = Users.Type.values().map { it.name }.toHashSet()
    }

    /**
     * Item CRUD and search. Replies have Ozone-Instance-Id copied into item meta, and 400, 403 and
     * SAVE_ERROR results become typed ItemClient exceptions.
     */
    inner class ItemClientImpl : ItemClient {
        /**
         * Items without meta are left unchanged; a missing header sets the instance id to null.
         */
        private fun <T : IItem> injectInstanceId(item: T?, response: Response) = item?.also {
            it.meta?.instanceId = response.header("Ozone-Instance-Id")?.let { UUID.fromString(it) }
        }

        private fun <T : IItem> injectInstanceIdIntoList(items: List<T>?, response: Response) =
                response.header("Ozone-Instance-Id")?.let { UUID.fromString(it) }.let { instanceId ->
                    items?.apply { forEach { it.meta?.instanceId = instanceId } }
                }

        private fun <T : IItem> injectInstanceIdIntoRv3SearchResult(searchResult: Rv3SearchResult<T>?, response: Response) =
                response.header("Ozone-Instance-Id")?.let { UUID.fromString(it) }.let { instanceId ->
                    searchResult?.apply { results?.forEach { it.meta?.instanceId = instanceId } }
                }

        /**
         * A 400 reply whose body parses as clazz becomes a ValidationException carrying that item.
         * A body that is not valid JSON for clazz rethrows the original HttpCallException.
         */
        private fun <T : IItem> handleBadRequest(clazz: Class<T>, block: () -> T): T =
                try {
                    block()
                } catch (e: OzoneClient.HttpCallException) {
                    if (e.code == 400) {
                        try {
                            throw ItemClient.ValidationException(listOf(defaultGson.fromJson(e.body, clazz)))
                        } catch (jsonEx: JsonSyntaxException) {
                            throw e
                        }
                    } else {
                        throw e
                    }
                }

        /**
         * Same pattern for 403, which becomes a PermissionException. In doSave this handler sits
         * inside handleBadRequest, whose catch handles only HttpCallException, so the
         * PermissionException reaches the caller unchanged.
         */
        private fun <T : IItem> handleForbidden(clazz: Class<T>, block: () -> T?): T? =
                try {
                    block()
                } catch (e: OzoneClient.HttpCallException) {
                    if (e.code == 403) {
                        try {
                            throw ItemClient.PermissionException(listOf(defaultGson.fromJson(e.body, clazz)))
                        } catch (jsonEx: JsonSyntaxException) {
                            throw e
                        }
                    } else {
                        throw e
                    }
                }

        override fun <T : IItem> save(typeIdentifier: String, entity: T, clazz: Class<T>, raw: Boolean) =
                doSave(typeIdentifier, entity, clazz, raw, true)

        /**
         * Even after a 2xx reply, a returned item whose meta reports SAVE_ERROR raises
         * PersistenceException; serializeNulls decides which Gson writes the body.
         */
        private fun <T : IItem> doSave(typeIdentifier: String, body: Any, clazz: Class<T>, raw: Boolean, serializeNulls: Boolean): T =
                "/items/$typeIdentifier?raw=$raw".let { url ->
                    handleBadRequest(clazz) {
                        handleForbidden(clazz) { post<T>(v3Url(url), body, clazz, serializeNulls, ::injectInstanceId) }!!
                    }
                }.apply {
                    if (meta?.persistence == Persistence.SAVE_ERROR) throw ItemClient.PersistenceException(listOf(this))
                }

        override fun <T : IItem> broadcast(typeIdentifier: String, entity: T, clazz: Class<T>) =
                doBroadcast(typeIdentifier, entity, clazz, true)

        /**
         * Same flow as doSave but posts to the broadcast endpoint, which takes no raw flag.
         */
        private fun <T : IItem> doBroadcast(typeIdentifier: String, body: Any, clazz: Class<T>, serializeNulls: Boolean): T =
                "/items/$typeIdentifier/broadcast".let { url ->
                    handleBadRequest(clazz) {
                        handleForbidden(clazz) { post<T>(v3Url(url), body, clazz, serializeNulls, ::injectInstanceId) }!!
                    }
                }.apply {
                    if (meta?.persistence == Persistence.SAVE_ERROR) throw ItemClient.PersistenceException(listOf(this))
                }

        override fun <T : IItem> saveAll(typeIdentifier: String, entities: Iterable<T>, clazz: Class<T>, raw: Boolean) =
                doSaveAll(typeIdentifier, entities, clazz, raw, true)

        /**
         * Collects the returned items whose state is not OK into SaveException. A null meta also
         * counts, since null != State.OK; for example, three items returned with one lacking meta
         * throw SaveException with that one item.
         */
        internal fun <T : IItem> doSaveAll(typeIdentifier: String, body: Iterable<*>, clazz: Class<T>, raw: Boolean, serializeNulls: Boolean) =
                post<List<T>>(v3Url("/items/$typeIdentifier/bulkSave?raw=$raw"), body, ListParameterizedType(clazz), serializeNulls, ::injectInstanceIdIntoList).also { items ->
                    items.filter { it.meta?.state != State.OK }.apply { if (isNotEmpty()) throw ItemClient.SaveException(this) }
                }

        /**
         * The raw flag switches to the /raw/ path. 404 returns null through nullOn404, and 403
         * becomes PermissionException.
         */
        override fun <T : IItem> findOne(typeIdentifier: String, id: UUID, clazz: Class<T>, raw: Boolean): T? =
                (if (raw) "/items/$typeIdentifier/raw/$id" else "/items/$typeIdentifier/$id").let { url ->
                    nullOn404 {
                        handleForbidden(clazz) { getNullable<T>(v3Url(url), clazz, ::injectInstanceId) }
                    }
                }

        /**
         * A single search request with size 1000000, so at most that many items are returned.
         */
        override fun <T : IItem> findAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean): List<T> = search(typeIdentifier, Rv3SearchRequest().apply { this.size = 1000000 }, clazz, raw).results

        override fun <T : IItem> findAll(typeIdentifier: String, ids: Iterable<UUID>, clazz: Class<T>, raw: Boolean) =
                post<List<T>>(v3Url("/items/$typeIdentifier/${if (raw) "raw/" else ""}bulkGet"), ids, ListParameterizedType(clazz), responseProcessor = ::injectInstanceIdIntoList)

        override fun <T : IItem> search(typeIdentifier: String, searchRequest: Rv3SearchRequest, clazz: Class<T>, raw: Boolean) =
                post<Rv3SearchResult<T>>(v3Url("/items/$typeIdentifier/${if (raw) "raw/" else ""}search"), searchRequest, SearchResultParameterizedType(clazz), responseProcessor = ::injectInstanceIdIntoRv3SearchResult)

        /**
         * serializeNulls is true only when the patch is an Item. Other patch objects are sent
         * without their null properties, and an Item patch still loses the fields the item adapter
         * drops.
         */
        override fun <T : IItem> patch(typeIdentifier: String, patch: Any, clazz: Class<T>, raw: Boolean) = doSave(typeIdentifier, patch, clazz, raw, patch !is Item)

        override fun <T : IItem> patchAll(typeIdentifier: String, patch: Iterable<Any>, clazz: Class<T>, raw: Boolean) = doSaveAll(typeIdentifier, patch, clazz, raw, patch !is Item)

        /**
         * Sends the query and the patch together in one QueryUpdate body.
         */
        override fun <T : IItem> patchAll(typeIdentifier: String, query: Rv3Query, patch: Any, clazz: Class<T>) =
                post<List<T>>(v3Url("/items/$typeIdentifier/bulkQueryUpdate"), QueryUpdate(query, patch), ListParameterizedType(clazz), responseProcessor = ::injectInstanceIdIntoList)


        /**
         * These overloads use the same raw flag for searching and for saving.
         */
        override fun <T : IItem> transformAndSaveAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> Unit) =
                transformAndSaveAll(typeIdentifier, clazz, raw, raw, transform)

        override fun <T : IItem> transformAndSaveAllNotNull(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> T?) =
                transformAndSaveAllNotNull(typeIdentifier, clazz, raw, raw, transform)

        override fun <T : IItem> transformAndPatchAllNotNull(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> Any?) =
                transformAndPatchAllNotNull(typeIdentifier, clazz, raw, raw, transform)


        /**
         * Items whose transform returns null are skipped. A page with no non-null results saves
         * nothing, but paging continues. Nulls are serialized only when every transformed value is
         * an Item. Example: pages of 1000, 1000, 340 and 0 mean searches at 0, 1000, 2000 and
         * 2340, then stop.
         */
        private fun <T : IItem> doTransformAndSaveAllNotNull(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> Any?) {
            // Pages through all items, saving the non null results of the transformation
            fun processBatch(from: Int) {
                val items = search(typeIdentifier, Rv3SearchRequest().apply { this.from = from; this.size = BATCH_SIZE }, clazz, rawSearch).results
                if (items.isNotEmpty()) {
                    val transformed = items.mapNotNull(transform)
                    if (transformed.isNotEmpty()) {
                        doSaveAll(typeIdentifier, transformed, clazz, rawSave, transformed.all { it is Item })
                    }
                    processBatch(from + items.size)
                }
            }
            processBatch(0)
        }

        /**
         * The transform mutates items in place, and the whole page is saved with nulls serialized;
         * paging follows the same offsets as in doTransformAndSaveAllNotNull.
         */
        override fun <T : IItem> transformAndSaveAll(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> Unit) {
            // Pages through all items, transforming and saving each page
            fun processBatch(from: Int) {
                val items = search(typeIdentifier, Rv3SearchRequest().apply { this.from = from; this.size = BATCH_SIZE }, clazz, rawSearch).results
                if (items.isNotEmpty()) {
                    items.forEach(transform)
                    doSaveAll(typeIdentifier, items, clazz, rawSave, true)
                    processBatch(from + items.size)
                }
            }
            processBatch(0)
        }

        override fun <T : IItem> transformAndSaveAllNotNull(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> T?) =
                doTransformAndSaveAllNotNull(typeIdentifier, clazz, rawSearch, rawSave, transform)

        override fun <T : IItem> transformAndPatchAllNotNull(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> Any?) =
                doTransformAndSaveAllNotNull(typeIdentifier, clazz, rawSearch, rawSave, transform)


        /**
         * Posts the relation names as the body and may return null.
         */
        override fun <T : IItem> tree(rootId: UUID, relations: Collection<String>, clazz: Class<T>) =
                postNullable<ItemTreeNode<T>>(v3Url("/items/tree/$rootId"), relations, ItemTreeNodeParameterizedType(clazz))

        /**
         * Returns the UUID decoded from the reply, which may be null.
         */
        override fun delete(typeIdentifier: String, id: UUID, permanent: Boolean) =
                deleteNullable<UUID>(v3Url("/items/$typeIdentifier/$id?permanent=$permanent"), UUID::class.java)

        override fun delete(typeIdentifier: String, ids: Iterable<UUID>, permanent: Boolean) =
                post<List<UUID>>(v3Url("/items/$typeIdentifier/bulkDelete?permanent=$permanent"), ids, ListParameterizedType(UUID::class.java))

        override fun delete(typeIdentifier: String, query: Rv3Query, permanent: Boolean) =
                post<List<UUID>>(v3Url("/items/$typeIdentifier/queryDelete?permanent=$permanent"), query, ListParameterizedType(UUID::class.java))


        /**
         * A size of 0 requests no results and only total is read; the search uses Item and the
         * non-raw path.
         */
        override fun count(typeIdentifier: String, query: Rv3Query?): Long =
                search(typeIdentifier, Rv3SearchRequest().apply {
                    this.size = 0
                    this.query = query
                }, Item::class.java, false).total
    }

    /**
     * Wraps any failure to build a stub instance, so getDefaultValueProvider can catch just this
     * type and fall back to the companion defaults.
     */
    private class ImpossibleInstantiationException(cause: Throwable) : Exception(cause)

    private inner class TaskClientImpl : TaskClient {
        override fun getTaskExecutionInformation(taskId: UUID): Rv3TaskExecution = get(v3Url("/task/status/task/${taskId}"), Rv3TaskExecution::class.java)

        /**
         * The body is the empty Kotlin string serialized by Gson, so the request carries a JSON
         * string literal.
         */
        override fun importBlobAsMedia(inputChannelIdentifier: String, blobId: String, uti: String, fileName: String): Rv3TaskExecution = post(v3Url("/task/import/$inputChannelIdentifier/$blobId/$uti/$fileName"), "", Rv3TaskExecution::class.java)

        override fun waitForTaskCompletion(taskId: UUID, timeout: Long): Rv3GroupExecution = get(v3Url("/task/wait/${taskId}/$timeout"), Rv3GroupExecution::class.java)
    }


    private inner class ExportClientImpl : ExportClient {
        override fun export(exportSpec: Rv3ExportSpec): UUID = post(v3Url("/export/create"), exportSpec, UUID::class.java)
        /**
         * The Response is returned unchecked and open; the caller must check its status and close
         * it.
         */
        override fun downloadExportZipArchive(exportId: UUID): Response = get(v3Url("/export/download/$exportId"))
    }

    private inner class ImportClientImpl : ImportClient {
        /**
         * Builds the query by string concatenation. rootTenantId and storageUnitId are added only
         * when non-null; for example, prefix "p" with flags false and true gives
         * "/import/upload?tenantsPrefix=p&priorityOnImportedEntities=false&mergeRootTenant=true".
         */
        override fun importZipArchive(file: File, importSpec: Rv3ImportSpec, callBack: (Long) -> Any): UUID {
            var url = "/import/upload" +
                    "?tenantsPrefix=" + importSpec.tenantsPrefix +
                    "&priorityOnImportedEntities=" + importSpec.isPriorityOnImportedEntities +
                    "&mergeRootTenant=" + importSpec.isMergeRootTenant
            if (importSpec.rootTenantId != null) url += "&rootTenantId=" + importSpec.rootTenantId
            if (importSpec.storageUnitId != null) url += "&storageUnitId=" + importSpec.storageUnitId
            return post(v3Url(url), file, UUID::class.java, callBack)
        }

    }

    private inner class IndexClientImpl : IndexClient {
        val urlPrefix = "/index"
        override fun indexAll(): UUID = post(v3Url("$urlPrefix/indexAll"), UUID::class.java)
        /**
         * Indices are joined with joinToString's default ", " into one parameter, so ["a","b"] is
         * sent as "a, b"; HttpUrl encodes the values. The reply is read whole as a string and
         * parsed into an Elasticsearch SearchResponse.
         */
        override fun rawSearch(indices: List<String>, query: String): SearchResponse {
            val url = HttpUrl
                    .parse(v3Url("$urlPrefix/rawSearch"))!!
                    .newBuilder()
                    .addQueryParameter("indices", indices.joinToString())
                    .addQueryParameter("query", query)
                    .build()
                    .toString()

            val responseString = Request.Builder().url(url).post(RequestBody.create(null, ByteArray(0))).build().let {
                okHttpClient.newCall(it).execute().use {
                    if (!it.isSuccessful) {
                        throw OzoneClient.HttpCallException(it)
                    }
                    it.body()!!.string()
                }
            }

            // A SearchModule built here supplies the named content parsers that
            // SearchResponse.fromXContent needs for typed sections of the reply.
            val searchModule = SearchModule(Settings.EMPTY, false, emptyList())
            val parser = XContentFactory.xContent(XContentType.JSON).createParser(
                NamedXContentRegistry(searchModule.namedXContents),
                LoggingDeprecationHandler.INSTANCE,
                responseString)
            return SearchResponse.fromXContent(parser)
        }

    }

    /**
     * Type-descriptor CRUD, plus building descriptors from OzoneType-annotated Kotlin classes:
     * fields come from declared properties, defaults from stub instances or companion maps, and
     * field types from the Java types.
     */
    inner class TypeClientImpl : TypeClient {

        override fun save(type: Rv3TypeDescriptor): Rv3TypeDescriptor = post(v3Url("/type"), type, Rv3TypeDescriptor::class.java)

        override fun findByIdentifier(identifier: String) =
                nullOn404 {
                    get<Rv3TypeDescriptor>(v3Url("/type/$identifier"), Rv3TypeDescriptor::class.java)
                }

        override fun delete(identifier: String) = this@OzoneClientImpl.delete(v3Url("/type/$identifier"))

        override fun findAll(): List<Rv3TypeDescriptor> = get(v3Url("/type"), ListParameterizedType(Rv3TypeDescriptor::class.java))

        /**
         * Built on first use from all the types of the server.
         */
        override val typeCache: TypeCache by lazy {
            // save and delete do not touch it, so it keeps the types as they were when first read.
            TypeCache(findAll())
        }

        override fun descriptors(`package`: Package) = descriptors(`package`) { true }

        /**
         * Scans the package, abstract classes included, applies the filter, and builds descriptors
         * with their dependencies.
         */
        override fun descriptors(`package`: Package, filter: (KClass<*>) -> Boolean) =
                Reflections(`package`.name).getSubTypesOf(Item::class.java).map {
                    it.kotlin
                }.filter(filter).run {
                    descriptors(this, true)
                }

        /**
         * Keyed by class, so a parent reached through several children is described once.
         * mutableMapOf keeps insertion order, and parents are inserted before their children when
         * includeDependencies is true.
         */
        override fun descriptors(classes: Collection<KClass<*>>, includeDependencies: Boolean) =
                mutableMapOf<KClass<*>, Rv3TypeDescriptor>().apply {
                    classes.forEach { addDescriptor(this, it, includeDependencies) }
                }.values.toList()

        /**
         * Any gives null, an already-described class returns its entry, and Item gets the fixed
         * itemDescriptor. Other classes first describe their OzoneType-annotated superclasses and
         * interfaces, then drop any field those parents already declare. For example, if parent P
         * declares color and child C overrides it, color stays only on P.
         */
        private fun addDescriptor(result: MutableMap<KClass<*>, Rv3TypeDescriptor>, clazz: KClass<*>, includeDependencies: Boolean): Rv3TypeDescriptor? =
                if (clazz == Any::class) {
                    null
                } else if (result.containsKey(clazz)) {
                    result[clazz]
                } else if (clazz == Item::class) {
                    itemDescriptor.also {
                        result[clazz] = it
                    }
                } else {
                    val superFields = hashSetOf<String>()
                    if (includeDependencies) {
                        clazz.superclasses.filter {
                            it.annotations.any {
                                it is OzoneType
                            }
                        }.forEach {
                            val parentDescriptor = addDescriptor(result, it, includeDependencies)
                            parentDescriptor?.let {
                                superFields.addAll(it.fields.map {
                                    it.identifier
                                })
                            }
                        }
                    }
                    // Stored before parent fields are removed; the removal mutates the same
                    // object, so the map entry sees it too.
                    val typeDescriptor = descriptor(clazz).also { result[clazz] = it }

                    // Remove the fields of the parents
                    typeDescriptor.apply { fields.removeAll { superFields.contains(it.identifier) } }
                }

        override fun javaDescriptors(classes: Collection<Class<*>>, includeDependencies: Boolean) =
                descriptors(classes.map { it.kotlin }, includeDependencies)

        /**
         * Constraints can be null, so the list is created on first use.
         */
        private fun <T> addConstraint(fieldDescriptor: Rv3FieldDescriptor<T, *>, constraint: Rv3Constraint<T>) {
            if (fieldDescriptor.constraints == null) {
                fieldDescriptor.constraints = arrayListOf()
            }
            fieldDescriptor.constraints.add(constraint)
        }

        /**
         * Throws when the class has neither a superclass nor interface status, or lacks a declared
         * OzoneType. superType is the direct superclass's identifier if that class is annotated;
         * traits are the identifiers of directly implemented annotated interfaces. Empty names and
         * descriptions fall back to the simple class name, and the type is abstract if flagged or
         * declared abstract.
         */
        private fun <T : Any> descriptor(clazz: KClass<T>): Rv3TypeDescriptor {
            val javaClass = clazz.java
            if (javaClass.superclass == null && !javaClass.isInterface) {
                throw IllegalArgumentException("Class $clazz has no parent and is not an interface")
            }
            val ozoneType = getOzoneType(javaClass)
            val typeIdentifier = ozoneType.typeIdentifier
            val parentIdentifier = javaClass.superclass?.getDeclaredAnnotation(OzoneType::class.java)?.typeIdentifier
            val interfacesIdentifier = javaClass.interfaces
                    .filter { it.getDeclaredAnnotation(OzoneType::class.java) != null }
                    .map { getOzoneType(it).typeIdentifier }

            val defaultValueProvider = clazz.getDefaultValueProvider()
            return Rv3TypeDescriptor().apply {
                identifier = typeIdentifier
                superType = parentIdentifier
                traits = interfacesIdentifier
                name = Rv3LocalizedString(mapOf("en" to (ozoneType.name.nullIfEmpty() ?: clazz.simpleName)))
                description = Rv3LocalizedString(mapOf("en" to (ozoneType.description.nullIfEmpty() ?: clazz.simpleName)))
                isUnsearchable = ozoneType.unsearchable
                isEmbedOnly = ozoneType.embedOnly
                setAbstract(ozoneType.abstract || Modifier.isAbstract(javaClass.modifiers))

                fields = clazz.declaredMemberProperties.map {
                    it.map(defaultValueProvider(it))
                }
            }
        }

        /**
         * For a concrete class, a stub instance is built and each property is read from it, except
         * properties whose constructor argument was stubbed, which default to null. Example: for
         * (name: String, count: Int = 3), name gets "" and a null default, while count gets 3. On
         * failure, or for abstract classes, a companion defaultValues map is used, and otherwise
         * every default is null.
         */
        private fun <T : Any> KClass<T>.getDefaultValueProvider(): (KProperty1<T, *>) -> Any? {
            if (!isAbstract) {
                try {
                    createInstance().let { (instance, stubbedFields) ->
                        // Stubbed fields have no meaningful default value
                        return { property: KProperty1<T, *> -> if (stubbedFields.contains(property.name)) null else property.get(instance) }
                    }
                } catch (e: ImpossibleInstantiationException) {
                    log.info("Unable to instantiate stub instance of $this. You will have to define the default values in the companion object if necessary. Cause : ${e.message}")
                }
            }
            companionObject?.getDefaultValues()?.let { defaultValues ->
                return { property: KProperty1<T, *> -> defaultValues[property.name] }
            }
            return { null }
        }

        /**
         * Reads a companion property named defaultValues and returns it only if it is a Map;
         * otherwise returns null.
         */
        private fun <T : Any> KClass<T>.getDefaultValues(): Map<Any?, Any?>? {
            val companion = objectInstance!!
            return declaredMemberProperties.firstOrNull { it.name == "defaultValues" }?.get(companion)?.let { it as? Map<Any?, Any?> }
        }

        /**
         * Enums use their first constant with nothing stubbed. Otherwise the first entry of
         * constructors is called with stub values for the required parameters only, so optional
         * ones keep their declared defaults. Any Throwable is wrapped in
         * ImpossibleInstantiationException.
         */
        private fun <T : Any> KClass<T>.createInstance(): Pair<T, Set<String>> =
                if (java.isEnum) {
                    java.enumConstants.first() to setOf()
                } else try {
                    constructors.first().let { constructor ->
                        val args = constructor.parameters.filter { !it.isOptional }.associate { it to getStubValue(it) }
                        val instance = constructor.callBy(args)
                        Pair(instance, args.keys.map { it.name!! }.toSet())
                    }
                } catch (t: Throwable) {
                    throw ImpossibleInstantiationException(t)
                }

        /**
         * Nullable parameters get null. Numbers get zero, and the other known types get false, "",
         * Instant.MIN, new points or a random UUID. List, Set and Map get empty collections. Other
         * classes are built recursively, and a wildcard is built from its first upper bound.
         * Anything else throws IllegalArgumentException, which createInstance wraps.
         */
        fun getStubValue(param: KParameter): Any? = param.type.let {
            if (it.isMarkedNullable) null
            else it.javaType.let {
                when (it) {
                    Int::class.javaPrimitiveType, Int::class.javaObjectType -> 0
                    Long::class.javaPrimitiveType, Long::class.javaObjectType -> 0L
                    Double::class.javaPrimitiveType, Double::class.javaObjectType -> 0.0
                    Float::class.javaPrimitiveType, Float::class.javaObjectType -> 0.0f
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> false
                    String::class.java -> ""
                    Instant::class.java -> Instant.MIN
                    Rv3Point2D::class.java -> Rv3Point2D()
                    Rv3Point3D::class.java -> Rv3Point3D()
                    UUID::class.java -> UUID.randomUUID()
                    else -> run {
                        if (it is ParameterizedType) {
                            when (it.rawType) {
                                List::class.java -> emptyList<Any>()
                                Set::class.java -> emptySet<Any?>()
                                Map::class.java -> emptyMap<Any?, Any?>()
                                else -> null
                            }
                        } else if (it is Class<*>) {
                            it.kotlin.createInstance().first
                        } else if (it is WildcardType) {
                            (it.upperBounds[0] as Class<*>).kotlin.createInstance().first
                        } else null
                    } ?: throw IllegalArgumentException("Unsupported default value type $it")
                }
            }
        }

        /**
         * Reads the declared annotation only, so an OzoneType on a superclass does not count for
         * the class itself.
         */
        private fun getOzoneType(clazz: Class<*>) = clazz.getDeclaredAnnotation(OzoneType::class.java) ?: throw IllegalArgumentException("Class $clazz has no ${OzoneType::class} annotation")

        /**
         * The annotation is looked for on the Kotlin property, then the getter, then the backing
         * field, since the annotation target decides where it ends up.
         */
        private fun KProperty1<*, *>.getOzoneField() =
                this.annotations.filterIsInstance(OzoneField::class.java).firstOrNull() ?: this.javaGetter?.getDeclaredAnnotation(OzoneField::class.java) ?: javaField?.getDeclaredAnnotation(OzoneField::class.java)

        /**
         * The identifier is the property name. Names and descriptions fall back to it when the
         * annotation leaves them empty, and flags and the regexp constraint are set only when
         * OzoneField is present. An explicit fieldType wins over the derived one, and a non-null
         * Kotlin type adds a required constraint.
         */
        private fun <T : Any> KProperty1<T, *>.map(defaultValue: Any?) = run multimap@{
            this.getOzoneField().let { ozoneField ->
                Rv3FieldDescriptor<Any?, Any?>().apply {
                    identifier = this@multimap.name
                    name = Rv3LocalizedString(mapOf("en" to (ozoneField?.name?.nullIfEmpty() ?: this@multimap.name)))
                    description = Rv3LocalizedString(mapOf("en" to (ozoneField?.description?.nullIfEmpty() ?: this@multimap.name)))
                    this.defaultValue = defaultValue
                    constraints = arrayListOf()

                    if (ozoneField != null) {
                        fieldComputer = ozoneField.fieldComputer.nullIfEmpty()
                        group = ozoneField.group.nullIfEmpty()
                        isIndexed = ozoneField.indexed
                        isStored = ozoneField.stored
                        isReadOnly = ozoneField.readOnly
                        isServerSide = ozoneField.serverSide
                        isInQuickSearch = ozoneField.inQuickSearch
                        isOverridable = ozoneField.overridable
                        isDeprecated = ozoneField.deprecated

                        ozoneField.regexp.nullIfEmpty()?.let {
                            addConstraint(this, Rv3RegexpConstraint<Any?>(it))
                        }
                    }

                    this@multimap.returnType.let {
                        it.javaType.let { type ->
                            ozoneField?.fieldType?.nullIfEmpty()?.let {
                                fieldType = it
                            } ?: if (type is Class<*> && type.isEnum) {
                                this.defaultValue = this.defaultValue?.toString()
                                fieldType = "string"
                                addConstraint(this, Rv3RestrictedConstraint<Any?>(type.enumConstants.map { it.toString() }.toSet()))

                            } else {
                                fieldType = type.getFieldType(ozoneField?.referencedType?.nullIfEmpty())
                            }
                        }
                        if (!it.isMarkedNullable) {
                            addConstraint(this, Rv3RequiredConstraint<Any?>())
                        }
                    }
                }
            }
        }


        /**
         * Collections recurse with the same referencedType, so List<UUID> with referencedType
         * "car" gives "list<ref<car>>". Maps need String keys: Map<String, Int> gives
         * "map<integer>". Other classes become "embed<id>" and must carry OzoneType, otherwise
         * getOzoneType throws.
         */
        private fun Type.getFieldType(referencedType: String?): String =
                when (this) {
                    Int::class.javaPrimitiveType, Int::class.javaObjectType -> "integer"
                    Long::class.javaPrimitiveType, Long::class.javaObjectType -> "long"
                    Double::class.javaPrimitiveType, Double::class.javaObjectType -> "double"
                    Float::class.javaPrimitiveType, Float::class.javaObjectType -> "float"
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "boolean"
                    String::class.java -> "string"
                    Instant::class.java -> "date"
                    Rv3Point2D::class.java -> "point2d"
                    Rv3Point3D::class.java -> "point3d"
                    UUID::class.java -> referencedType?.let {
                        "ref<$referencedType>"
                    } ?: "uuid"
                    else ->
                        when (this) {
                            is ParameterizedType ->
                                when (this.rawType) {
                                    List::class.java -> "list<${this.actualTypeArguments[0].getFieldType(referencedType)}>"
                                    Set::class.java -> "set<${this.actualTypeArguments[0].getFieldType(referencedType)}>"
                                    Map::class.java -> {
                                        if (this.actualTypeArguments[0] == String::class.java) "map<${this.actualTypeArguments[1].getFieldType(referencedType)}>"
                                        else throw IllegalArgumentException("Unsupported key map type ${this.actualTypeArguments[0]}")
                                    }
                                    else -> throw IllegalArgumentException("Unsupported parameterized type $this")
                                }
                            is Class<*> -> {
                                "embed<${getOzoneType(this).typeIdentifier}>"
                            }
                            is WildcardType -> {
                                "embed<${getOzoneType(this.upperBounds[0] as Class<*>).typeIdentifier}>"
                            }
                            else -> throw IllegalArgumentException("Unsupported type $this")
                        }
                }

        /**
         * Annotation attributes that are empty strings count as unset here, so the fallback values
         * apply.
         */
        private fun String.nullIfEmpty() = if (isNullOrEmpty()) null else this

        /**
         * Fixed descriptor for the root Item type, used instead of reflecting on Item.
         * typeHierarchy and _refs are marked serverSide with named field computers, and _refs is
         * not stored.
         */
        val itemDescriptor: Rv3TypeDescriptor = Rv3TypeDescriptor().apply {
            identifier = "item"
            name = Rv3LocalizedString(mapOf("en" to "Item", "fr" to "Item", "nl" to "Item"))
            fields = listOf(
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "creationUser"
                        fieldType = "user"
                        name = Rv3LocalizedString(mapOf("en" to "Creation user"))
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "modificationUser"
                        fieldType = "user"
                        name = Rv3LocalizedString(mapOf("en" to "Modification user"))
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "name"
                        fieldType = "string"
                        name = Rv3LocalizedString(mapOf("en" to "Name"))
                        isInQuickSearch = true
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "tenant"
                        fieldType = "uuid"
                        name = Rv3LocalizedString(mapOf("en" to "Tenant"))
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "deleted"
                        fieldType = "boolean"
                        defaultValue = false
                        name = Rv3LocalizedString(mapOf("en" to "Deleted"))
                        constraints = listOf(Rv3RequiredConstraint<Any>())
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "typeHierarchy"
                        fieldType = "set<string>"
                        name = Rv3LocalizedString(mapOf("en" to "Type hierarchy"))
                        isServerSide = true
                        fieldComputer = "typeHierarchy"
                    },
                    Rv3FieldDescriptor<Any, Any>().apply {
                        identifier = "_refs"
                        fieldType = "set<uuid>"
                        name = Rv3LocalizedString(mapOf("en" to "References"))
                        isServerSide = true
                        isStored = false
                        fieldComputer = "references"
                    }
            )
        }
    }

    inner class RoleClientImpl : RoleClient {
        override fun save(role: Rv3Role): Rv3Role = post(v3Url("/role"), role, Rv3Role::class.java)
        /**
         * The name is inserted into the path as given; a 404 returns null.
         */
        override fun findOne(id: UUID) = nullOn404 { get<Rv3Role>(v3Url("/role/$id"), Rv3Role::class.java) }
        override fun findByName(name: String) = nullOn404 { get<Rv3Role>(v3Url("/role/name/$name"), Rv3Role::class.java) }
        override fun findAll(): List<Rv3Role> = get(v3Url("/role"), ListParameterizedType(Rv3Role::class.java))

        override fun delete(id: UUID) = this@OzoneClientImpl.delete(v3Url("/role/$id"))
    }

    inner class UserClientImpl : UserClient {
        /**
         * The parameter named role holds an Rv3User and is sent as the request body.
         */
        override fun save(role: Rv3User): Rv3User = post(v3Url("/user"), role, Rv3User::class.java)

        override fun findOne(id: UUID) = nullOn404 { get<Rv3User>(v3Url("/user/$id"), Rv3User::class.java) }

        override fun findAll(): List<Rv3User> = get(v3Url("/user"), ListParameterizedType(Rv3User::class.java))

        override fun delete(id: UUID) = this@OzoneClientImpl.delete(v3Url("/user/$id"))
    }

    inner class TenantClientImpl : TenantClient {

        override fun save(tenant: Rv3Tenant): Rv3Tenant = post(v3Url("/tenant"), tenant, Rv3Tenant::class.java)

        override fun findOne(id: UUID) = nullOn404 { get<Rv3Tenant>(v3Url("/tenant/$id"), Rv3Tenant::class.java) }

        override fun findByIdentifier(identifier: String) = nullOn404 { get<Rv3Tenant>(v3Url("/tenant/identifier/$identifier"), Rv3Tenant::class.java) }

        override fun findAll(): List<Rv3Tenant> = get(v3Url("/tenant"), ListParameterizedType(Rv3Tenant::class.java))

        override fun findAll(ids: Iterable<UUID>): List<Rv3Tenant> = post(v3Url("/tenant/bulkGet"), ids, ListParameterizedType(Rv3Tenant::class.java))


        override fun hierarchy(rootId: UUID) = nullOn404 { get<Rv3TenantNode>(v3Url("/tenant/hierarchy/$rootId"), Rv3TenantNode::class.java) }

        /**
         * Path example: id X with upTo Y gives "/tenant/ancestors/X/Y"; without upTo it is
         * "/tenant/ancestors/X".
         */
        override fun ancestors(id: UUID, upTo: UUID?): List<UUID> = get(v3Url("/tenant/ancestors/$id${upTo?.let { "/$it" } ?: ""}"), ListParameterizedType(UUID::class.java))

        override fun delete(id: UUID) = this@OzoneClientImpl.delete(v3Url("/tenant/$id"))
    }

    inner class FileTypeClientImpl : FileTypeClient {
        override fun save(fileType: Rv3FileType): Rv3FileType = post(v3Url("/filetype"), fileType, Rv3FileType::class.java)

        override fun findByIdentifier(identifier: String) = nullOn404 { get<Rv3FileType>(v3Url("/filetype/$identifier"), Rv3FileType::class.java) }
    }

    inner class InstanceClientImpl : InstanceClient {
        override fun findOne(id: UUID): Rv3Instance? = nullOn404 { get<Rv3Instance>(v3Url("/instance/$id"), Rv3Instance::class.java) }

        /**
         * TypeToken captures List<Rv3Instance> so Gson decodes the elements as Rv3Instance.
         */
        override fun findAll(): List<Rv3Instance> = get(v3Url("/instance"), object : TypeToken<List<Rv3Instance>>() {}.type)

        override fun currentInstance(): Rv3Instance = get(v3Url("/instance/current"), Rv3Instance::class.java)
    }

    inner class BlobClientImpl : BlobClient {
        /**
         * Content type for the streamed blob bodies built by bodyFromStream.
         */
        val octetStreamMediaType = MediaType.parse("application/octet-stream")

        override fun getBlob(blobId: UUID) = nullOn404 { get<Rv3Blob>(v3Url("/blob/$blobId"), Rv3Blob::class.java) }

        /**
         * get(url) does not check the status, so the check here is what lets nullOn404 turn a 404
         * into null. The returned stream keeps the response open, and the caller must close it.
         */
        override fun getBlobContent(blobId: UUID): InputStream? = nullOn404 {
            get(v3Url("/blob/$blobId/content")).let {
                if (!it.isSuccessful) {
                    throw OzoneClient.HttpCallException(it)
                }
                it.body()!!.byteStream()
            }
        }

        /**
         * Creates the blob with a PUT. storageUnit and partial become query parameters only when
         * they are non-null, and the content is streamed from inputStream.
         */
        override fun createBlob(inputStream: InputStream, storageUnit: UUID?, partial: Boolean?) =
                Request.Builder().run {
                    url(HttpUrl.parse(v3Url("/blob"))!!.newBuilder().apply {
                        if (storageUnit != null) {
                            addQueryParameter("storageUnit", storageUnit.toString())
                        }
                        if (partial != null) {
                            addQueryParameter("partial", partial.toString())
                        }
                    }.build())
                    put(bodyFromStream(inputStream))
                    build()
                }.let {
                    execute<Rv3Blob>(it, Rv3Blob::class.java)
                }!!

        /**
         * Appends more content with a POST; a 404 returns null.
         */
        override fun appendToBlob(blobId: UUID, inputStream: InputStream) = nullOn404 {
            execute<Rv3Blob>(Request.Builder().url(v3Url("/blob/$blobId")).post(bodyFromStream(inputStream)).build(), Rv3Blob::class.java)
        }

        /**
         * Posts with an empty body; a 404 returns null.
         */
        override fun finalizeBlob(blobId: UUID) = nullOn404 { post<Rv3Blob>(v3Url("/blob/$blobId/finalize"), Rv3Blob::class.java) }

        /**
         * A 404 is ignored, so deleting a missing blob does not throw.
         */
        override fun deleteBlob(blobId: UUID) {
            nullOn404 { this@OzoneClientImpl.delete(v3Url("/blob/$blobId")) }
        }


        /**
         * The body writes the stream into the sink, and use on the Okio source closes the stream
         * afterwards, so a given body can supply its content once.
         */
        internal fun bodyFromStream(inputStream: InputStream): RequestBody = object : RequestBody() {
            override fun contentType() = octetStreamMediaType

            override fun writeTo(sink: BufferedSink) {
                Okio.source(inputStream).use { sink.writeAll(it) }
            }
        }
    }

}
