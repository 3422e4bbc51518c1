/*
 * Acts as a function reference bound to one InstanceIdCollector. Invoking it with a JSON element
 * and the HTTP response forwards both to the collector's responseProcessor and returns that
 * result. The getOwner, name and getSignature overrides supply the reflection metadata a Kotlin
 * FunctionReference carries: the collector class, the method name and its JVM descriptor.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.JsonElement
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import okhttp3.Response

// Bound reference to InstanceIdCollector::responseProcessor for JSON responses
internal class JsonResponseProcessorReference internal constructor(private val collector: OzoneClientImpl.AuthenticationClientImpl.InstanceIdCollector) : FunctionReference(2, collector), Function2<JsonElement?, Response, JsonElement?> {

    /**
     * The arity of 2 given to FunctionReference matches these two parameters.
     */
    override fun invoke(value: JsonElement?, response: Response): JsonElement? {
        return collector.responseProcessor(value, response)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OzoneClientImpl.AuthenticationClientImpl.InstanceIdCollector::class.java)
    }

    override val name: String
        get() {
            return "responseProcessor"
        }

    override fun getSignature(): String {
        return "responseProcessor(Ljava/lang/Object;Lokhttp3/Response;)Ljava/lang/Object;"
    }
}
