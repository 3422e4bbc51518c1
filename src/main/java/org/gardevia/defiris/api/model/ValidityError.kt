/*
 * Element type of ItemMeta.validityErrors; it declares no members beyond ItemError.
 */
package org.gardevia.defiris.api.model

class ValidityError: ItemError()
