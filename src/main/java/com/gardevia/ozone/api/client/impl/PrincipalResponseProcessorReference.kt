/*
 * Wraps InstanceIdCollector::responseProcessor as a bound two-argument function over untyped
 * values. Its invoke passes any value and the HTTP response straight to the collector and returns
 * that result. The owner, name and signature overrides give Kotlin reflection the collector class,
 * the method name and the JVM descriptor of that method.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import okhttp3.Response

// Bound reference to InstanceIdCollector::responseProcessor for the principal
internal class PrincipalResponseProcessorReference internal constructor(private val collector: OzoneClientImpl.AuthenticationClientImpl.InstanceIdCollector) : FunctionReference(2, collector), Function2<Any?, Response, Any?> {

    /**
     * Unlike the JSON variant, this one imposes no type on the value or the result.
     */
    override fun invoke(value: Any?, response: Response): Any? {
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
