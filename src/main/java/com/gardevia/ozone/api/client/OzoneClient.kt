/*
 * Defines the entry point that exposes a shared OkHttpClient and Gson setup, the per-area clients
 * (items, types, roles and so on) and token creation. Its HttpCallException copies an HTTP
 * response's details into fields when the exception is constructed.
 */
package com.gardevia.ozone.api.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.jsonwebtoken.SignatureAlgorithm
import okhttp3.OkHttpClient
import okhttp3.Response
import org.gardevia.defiris.api.model.Item

interface OzoneClient {
    fun okHttpClient(): OkHttpClient
    fun gson(): Gson
    /**
     * The bound here is Item, not the IItem bound that ItemClient uses.
     */
    fun <T : Item> ignoreNullField(clazz: Class<T>, field: String)
    fun newGsonBuilder(): GsonBuilder

    fun configureGson(gsonBuilder: GsonBuilder): GsonBuilder

    fun authenticationClient(): AuthenticationClient

    fun itemClient(): ItemClient

    fun typeClient(): TypeClient

    fun roleClient(): RoleClient

    fun userClient(): UserClient

    fun tenantClient(): TenantClient

    fun fileTypeClient(): FileTypeClient

    fun instanceClient(): InstanceClient

    fun blobClient(): BlobClient

    fun exportClient(): ExportClient

    fun importClient(): ImportClient

    fun taskClient(): TaskClient

    fun indexClient(): IndexClient


    /**
     * Builds a token string for the subject, signed with the given JJWT SignatureAlgorithm and
     * secret.
     */
    fun token(subject: String, algorithm: SignatureAlgorithm, secret: String): String

    /**
     * Captures the response's code, headers, message and body so they remain available
     * after the response has been consumed.
     */
    class HttpCallException(response: Response) : RuntimeException(response.toString()) {
        val code: Int = response.code()
        val headers = response.headers()
        val httpMessage = response.message()
        /**
         * ResponseBody.string() reads the whole body and closes it, so the body can be read only
         * once, here; the value is null when the response has no body.
         */
        val body: String? = response.body()?.string()

        override fun toString(): String {
            return "HttpCallException(code=$code, headers=$headers, httpMessage='$httpMessage', body=$body)"
        }
    }
}
