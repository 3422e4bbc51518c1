package com.gardevia.ozone.testing

import java.lang.reflect.Proxy
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/** A hand-made type descriptor, as the server returns it. */
fun type(identifier: String, superType: String? = null, traits: List<String> = emptyList(), vararg fields: Rv3FieldDescriptor<Any, Any>) =
    Rv3TypeDescriptor().apply {
        this.identifier = identifier
        this.superType = superType
        // Traits default to an empty list, not null; tests that need a missing list set null
        // themselves.
        this.traits = traits
        this.fields = fields.toList()
    }

/**
 * configure runs last, so it can override the identifier and field type.
 */
fun field(identifier: String, fieldType: String, configure: Rv3FieldDescriptor<Any, Any>.() -> Unit = {}) =
    Rv3FieldDescriptor<Any, Any>().apply {
        this.identifier = identifier
        this.fieldType = fieldType
        configure()
    }

/** An in-process fake of a client interface: [answer] gets the method name and arguments. */
inline fun <reified T> fake(crossinline answer: (method: String, args: List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        answer(method.name, args?.toList() ?: emptyList())
    } as T
