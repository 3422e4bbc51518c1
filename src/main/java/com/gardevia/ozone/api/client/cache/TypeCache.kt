/*
 * Indexes type descriptors by identifier and lazily builds a directed graph whose edges run from
 * each super type or trait to the type that extends it. Each inner entry reads the outer cache and
 * graph to resolve inherited fields, traits, subtypes and ancestry, so all entries share one view
 * of the descriptors.
 */
package com.gardevia.ozone.api.client.cache

import com.google.common.graph.GraphBuilder
import com.google.common.graph.MutableGraph
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

class TypeCache(val types: Iterable<Rv3TypeDescriptor>) {
    /**
     * associateBy keeps the last descriptor when two share an identifier.
     */
    val cache: Map<String, TypeCacheEntry> by lazy { types.map { TypeCacheEntry(it) }.associateBy { it.descriptor.identifier } }

    // Edges point from a super type or trait to the type that extends it
    val typeGraph: MutableGraph<TypeCacheEntry> by lazy {
        GraphBuilder.directed().allowsSelfLoops(false).build<TypeCacheEntry>().also { g ->
            cache.forEach { _, type ->
                g.addNode(type)
                type.descriptor.superType?.let { st -> g.putEdge(cache[st], type) }
                type.descriptor.traits?.forEach { t -> g.putEdge(cache[t], type) }
            }
        }
    }

    val rootType: TypeCacheEntry by lazy {
        // Throws if no node named "item" lacks incoming edges.
        typeGraph.nodes().find { typeGraph.predecessors(it).isEmpty() && it.descriptor.identifier == "item" }!!
    }

    operator fun get(identifier: String) = cache[identifier]

    inner class TypeCacheEntry(val descriptor: Rv3TypeDescriptor) {
        /**
         * Any type without a super type other than "item" counts as abstract, for example a trait.
         */
        val isAbstract: Boolean = descriptor.superType == null && "item" != descriptor.identifier

        val directFields: Map<String, Rv3FieldDescriptor<Any, Any>> = descriptor.fields.associateBy { it.identifier }

        /**
         * Inherited fields go in first and direct fields last, so a type's own field overrides an
         * inherited one with the same key.
         */
        val allFields by lazy {
            mutableMapOf<String, Rv3FieldDescriptor<*, *>>().also {
                appendSuperTypesFields(it, descriptor)
                it.putAll(directFields)
            }.toMap()
        }

        val allTraits: Set<String> by lazy {
            // Recursion through predecessors also collects traits of traits and traits of every
            // super type.
            setOf(descriptor.traits, typeGraph.predecessors(this).map { it.allTraits }.flatten()).flatten().toSet()
        }

        val subTypes by lazy {
            typeGraph.successors(this)
        }

        val parentType by lazy {
            descriptor.superType?.let { cache[it] }
        }

        /**
         * A type is a descendant of itself; otherwise the check walks the parent chain and every
         * trait recursively.
         */
        fun isDescendantOf(other: TypeCacheEntry): Boolean = if (other == this || other == parentType || parentType?.isDescendantOf(other) == true || descriptor.traits.any { cache[it]?.isDescendantOf(other) == true }) {
            true
        } else false

        /**
         * Traits are applied before the super type, so on a key clash the super type's field wins,
         * and each ancestor's fields land before its own.
         */
        fun appendSuperTypesFields(allFields: MutableMap<String, Rv3FieldDescriptor<*, *>>, type: Rv3TypeDescriptor) {
            type.traits.forEach { trait ->
                cache[trait]!!.let {
                    appendSuperTypesFields(allFields, it.descriptor)
                    it.directFields.forEach { fieldDefinition -> allFields[fieldDefinition.key] = fieldDefinition.value }
                }
            }
            type.superType?.let {
                cache[it]!!.let {
                    appendSuperTypesFields(allFields, it.descriptor)
                    it.directFields.forEach { fieldDefinition -> allFields[fieldDefinition.key] = fieldDefinition.value }
                }
            }
        }

        operator fun get(identifier: String): Rv3FieldDescriptor<*, *>? {
            return allFields[identifier]
        }

        override fun toString(): String = "TypeCacheEntry(descriptor=${descriptor.identifier}"

    }
}
