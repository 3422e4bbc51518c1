/*
 * Adds reified overloads to ItemClient so callers can write save(entity) or findAll<T>() without
 * passing a type identifier or class. Each wrapper reads the identifier from T's @OzoneType
 * annotation through ozoneTypeIdentifier and forwards it, with T::class.java, to the matching
 * ItemClient method that does the work. The lookup casts the first matching annotation, so a T
 * without @OzoneType fails before the client is called.
 */
package com.gardevia.ozone.utils

import com.gardevia.ozone.api.client.ItemClient
import com.gardevia.ozone.api.model.ItemTreeNode
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult
import java.util.UUID
import kotlin.reflect.KClass

// Type identifier declared by the @OzoneType annotation of the item class
inline val <T : IItem> KClass<T>.ozoneTypeIdentifier: String
	get() = (annotations.firstOrNull { it is OzoneType } as OzoneType).typeIdentifier

/**
 * Inlining with a reified T lets T::class be read at the call site, and raw is passed through
 * unchanged with false as its default.
 */
inline fun <reified T : IItem> ItemClient.save(entity: T, raw: Boolean = false): T {
	return save(T::class.ozoneTypeIdentifier, entity, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.saveAll(entities: Iterable<T>, raw: Boolean = false): List<T> {
	return saveAll(T::class.ozoneTypeIdentifier, entities, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.findOne(id: UUID, raw: Boolean = false): T? {
	return findOne(T::class.ozoneTypeIdentifier, id, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.findAll(raw: Boolean = false): List<T> {
	return findAll(T::class.ozoneTypeIdentifier, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.findAll(ids: Iterable<UUID>, raw: Boolean = false): List<T> {
	return findAll(T::class.ozoneTypeIdentifier, ids, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.search(searchRequest: Rv3SearchRequest, raw: Boolean = false): Rv3SearchResult<T> {
	return search(T::class.ozoneTypeIdentifier, searchRequest, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.patch(patch: Any, raw: Boolean = false): T {
	return patch(T::class.ozoneTypeIdentifier, patch, T::class.java, raw)
}

inline fun <reified T : IItem> ItemClient.patchAll(patch: Iterable<Any>, raw: Boolean = false): List<T> {
	return patchAll(T::class.ozoneTypeIdentifier, patch, T::class.java, raw)
}

/**
 * Unlike the other patch overloads, this one takes no raw flag and forwards the query together
 * with the single patch object.
 */
inline fun <reified T : IItem> ItemClient.patchAll(query: Rv3Query, patch: Any): List<T> {
	return patchAll(T::class.ozoneTypeIdentifier, query, patch, T::class.java)
}

/**
 * transform is noinline because it is handed to the client as a value rather than inlined, and raw
 * has no default here.
 */
inline fun <reified T : IItem> ItemClient.transformAndSaveAll(noinline transform: (item: T) -> Unit, raw: Boolean) {
	return transformAndSaveAll(T::class.ozoneTypeIdentifier, T::class.java, raw, transform)
}

/**
 * Retrieves the tree of items below a root item.
 * @param rootId the id of the root item
 * @param relations the relations to follow
 */
inline fun <reified T : IItem> ItemClient.tree(rootId: UUID, relations: Collection<String>) : ItemTreeNode<T>? {
	// Only T::class.java is forwarded and no type identifier is looked up, so T need not carry
	// @OzoneType for this call.
	return this.tree(rootId, relations, T::class.java)
}
