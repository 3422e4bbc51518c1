package org.gardevia.defiris.api.model

import java.util.UUID

/**
 * What every item has, whether a typed class or a map of fields.
 */
interface IItem {
    /**
     * All are nullable, so an unsaved item can lack id and version.
     */
    var id: UUID?
    var version: UUID?
    var type: String?
    var traits: List<String>?
    var meta: ItemMeta?
}
