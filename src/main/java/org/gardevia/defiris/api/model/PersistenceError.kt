/*
 * Element type of ItemMeta.persistenceErrors; it declares no members beyond ItemError.
 */
package org.gardevia.defiris.api.model

class PersistenceError: ItemError()
