/*
 * Element type of ItemMeta.securityErrors; it declares no members beyond ItemError.
 */
package org.gardevia.defiris.api.model

class SecurityError: ItemError()
