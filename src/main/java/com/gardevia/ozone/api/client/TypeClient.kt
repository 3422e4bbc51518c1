/*
 * Declares saving, identifier lookup, listing and deletion of type descriptors, plus obtaining
 * descriptors from a package, Kotlin or Java classes, or a class filter, and exposes a type cache.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.client.cache.TypeCache
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import kotlin.reflect.KClass

interface TypeClient {
    fun save(type: Rv3TypeDescriptor): Rv3TypeDescriptor
    fun findByIdentifier(identifier: String): Rv3TypeDescriptor?
    fun findAll(): List<Rv3TypeDescriptor>
    fun delete(identifier: String)
    fun descriptors(pkg: Package): List<Rv3TypeDescriptor>
    fun descriptors(pkg: Package, filter: (KClass<*>) -> Boolean): List<Rv3TypeDescriptor>
    /**
     * Both class-based variants default includeDependencies to false.
     */
    fun descriptors(
        classes: Collection<KClass<*>>,
        includeDependencies: Boolean = false
    ): List<Rv3TypeDescriptor>

    fun javaDescriptors(
        classes: Collection<Class<*>>,
        includeDependencies: Boolean = false
    ): List<Rv3TypeDescriptor>

    val typeCache: TypeCache
}
