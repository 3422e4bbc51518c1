/*
 * Gives an item stored as a plain field map typed accessors for the common item properties. Each
 * getter casts the value under its key, and each setter writes through put. Map operations and
 * these properties act on the same delegated map, so changes made through one show up in the
 * other.
 */
package org.gardevia.defiris.api.model

import java.util.UUID

/**
 * An item of any type, as the map of its fields; "_meta" is the key of its meta.
 */
class GenericItem(private val fields: MutableMap<String, Any> = linkedMapOf()) : IItem, MutableMap<String, Any> by fields {
    override var id: UUID?
        get() = fields["id"] as UUID?
        set(value) = put("id", value)
    override var version: UUID?
        get() = fields["version"] as UUID?
        set(value) = put("version", value)
    override var type: String?
        get() = fields["type"] as String?
        set(value) = put("type", value)
    @Suppress("UNCHECKED_CAST")
    override var traits: List<String>?
        get() = fields["traits"] as List<String>?
        set(value) = put("traits", value)
    override var meta: ItemMeta?
        get() = fields["_meta"] as ItemMeta?
        set(value) = put("_meta", value)
    val name: String? get() = fields["name"] as String?
    val tenant: UUID? get() = fields["tenant"] as UUID?

    private fun put(key: String, value: Any?) {
        // Null removes the key, because the map holds only non-null values, so a cleared property
        // leaves no entry behind.
        if (value == null) fields.remove(key) else fields[key] = value
    }

    override fun toString() = fields.toString()
}
