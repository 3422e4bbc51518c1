/*
 * Declares item operations that are addressed by a type identifier string and a runtime Class<T>,
 * which is needed because T is erased. Items can be saved, found, searched, patched, transformed,
 * deleted, counted, broadcast or read as a relation tree. It also defines exceptions that carry
 * the affected items. Their toString output prints each item followed by the error messages and
 * fields found in its meta.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.model.ItemTreeNode
import java.util.UUID
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult

interface ItemClient {

    /**
     * Most methods take a raw flag that defaults to false. Each result is typed through clazz,
     * whose bound IItem matches T.
     */
    fun <T : IItem> save(typeIdentifier: String, entity: T, clazz: Class<T>, raw: Boolean = false): T
    fun <T : IItem> saveAll(typeIdentifier: String, entities: Iterable<T>, clazz: Class<T>, raw: Boolean = false): List<T>

    /**
     * Only the single-id lookup has a nullable result; the two findAll overloads return lists.
     */
    fun <T : IItem> findOne(typeIdentifier: String, id: UUID, clazz: Class<T>, raw: Boolean = false): T?
    fun <T : IItem> findAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean = false): List<T>
    fun <T : IItem> findAll(typeIdentifier: String, ids: Iterable<UUID>, clazz: Class<T>, raw: Boolean = false): List<T>

    fun <T : IItem> search(typeIdentifier: String, searchRequest: Rv3SearchRequest, clazz: Class<T>, raw: Boolean = false): Rv3SearchResult<T>

    fun <T : IItem> patch(typeIdentifier: String, patch: Any, clazz: Class<T>, raw: Boolean = false): T
    fun <T : IItem> patchAll(typeIdentifier: String, patch: Iterable<Any>, clazz: Class<T>, raw: Boolean = false): List<T>
    /**
     * Unlike the other patch methods, this query-based patchAll has no raw parameter, so callers
     * cannot choose it here.
     */
    fun <T : IItem> patchAll(typeIdentifier: String, query: Rv3Query, patch: Any, clazz: Class<T>): List<T>

    /**
     * Each transform name has two overloads. The first takes one raw flag. The second (rawSearch,
     * rawSave) takes two separate flags. The NotNull variants take a transform that returns a
     * nullable value.
     */
    fun <T : IItem> transformAndSaveAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> Unit)
    fun <T : IItem> transformAndSaveAllNotNull(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> T?)
    fun <T : IItem> transformAndPatchAllNotNull(typeIdentifier: String, clazz: Class<T>, raw: Boolean, transform: (T) -> Any?)
    fun <T : IItem> transformAndSaveAll(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> Unit)
    fun <T : IItem> transformAndSaveAllNotNull(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> T?)
    fun <T : IItem> transformAndPatchAllNotNull(typeIdentifier: String, clazz: Class<T>, rawSearch: Boolean, rawSave: Boolean, transform: (T) -> Any?)
    /**
     * Get tree structure for a given root item ID
     */
    fun <T : IItem> tree(rootId: UUID, relations: Collection<String>, clazz: Class<T>): ItemTreeNode<T>?

    fun <T : IItem> broadcast(typeIdentifier: String, entity: T, clazz: Class<T>): T

    /**
     * Deleting one id returns a nullable UUID, while deleting by ids or by query returns a list;
     * permanent defaults to false.
     */
    fun delete(typeIdentifier: String, id: UUID, permanent: Boolean = false): UUID?
    fun delete(typeIdentifier: String, ids: Iterable<UUID>, permanent: Boolean = false): List<UUID>
    fun delete(typeIdentifier: String, query: Rv3Query, permanent: Boolean = false): List<UUID>

    /**
     * Count items matching a query
     * @param typeIdentifier the type of item to count
     * @param query the search query
     * @return count of matching items
     */
    fun count(typeIdentifier: String, query: Rv3Query? = null): Long

    /**
     * For example, one item whose meta holds two validity errors prints "ValidationException(",
     * then " * item :", then two "   - message : fields" lines, then ")".
     */
    data class ValidationException (val items: List<IItem>) : RuntimeException() {
        override fun toString() = buildString {
            append("ValidationException(\n")
            items.forEach { item ->
                append(" * $item :\n")
                // If meta or its validityErrors is null, the item prints only its header line.
                item.meta?.validityErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
            }
            append(")")
        }
    }

    /**
     * Formats like ValidationException, but reads securityErrors.
     */
    data class PermissionException (val items: List<IItem>) : RuntimeException() {
        override fun toString() = buildString {
            append("PermissionException(\n")
            items.forEach { item ->
                append(" * $item :\n")
                item.meta?.securityErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
            }
            append(")")
        }
    }

    /**
     * Formats like ValidationException, but reads persistenceErrors.
     */
    data class PersistenceException (val items: List<IItem>) : RuntimeException() {
        override fun toString() = buildString {
            append("PersistenceException(\n")
            items.forEach { item ->
                append(" * $item :\n")
                item.meta?.persistenceErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
            }
            append(")")
        }
    }

    /**
     * Lists validity, security and persistence errors for each item, in that order.
     */
    data class SaveException (val items: List<IItem>) : RuntimeException() {
        override fun toString() = buildString {
            append("SaveException(\n")
            items.forEach { item ->
                append(" * $item :\n")
                item.meta?.validityErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
                // These separators are added even when a group is empty or null, so an item with
                // no errors still prints two blank lines.
                append("\n")
                item.meta?.securityErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
                append("\n")
                item.meta?.persistenceErrors?.forEach {
                    append("   - ${it.message} : ${it.fields}\n")
                }
            }
            append(")")
        }
    }
}
