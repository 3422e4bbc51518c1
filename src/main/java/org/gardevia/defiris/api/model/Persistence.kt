/*
 * Persistence status values held by ItemMeta.persistence, next to its persistenceErrors list.
 */
package org.gardevia.defiris.api.model

enum class Persistence {
    NEW, DIRTY, SAVED, SAVE_ERROR
}
