/*
 * Mutable bag of per-item status: an instance UUID, the State, Validity, Security and Persistence
 * values, and an error list for each of the last three. Every field starts as null.
 */
package org.gardevia.defiris.api.model

import java.util.UUID

@Suppress("UnusedDeclaration")
class ItemMeta(
        var instanceId : UUID? = null,
        var state: State? = null,
        var validity: Validity? = null,
        var security: Security? = null,
        var persistence: Persistence? = null,
            
        var validityErrors: List<ValidityError>? = null,
        var securityErrors: List<SecurityError>? = null,
        var persistenceErrors: List<PersistenceError>? = null) {
    
    /**
     * String templates print any null field or list as "null".
     */
    override fun toString(): String {
        return "ItemMeta(instanceId=$instanceId, state=$state, validity=$validity, security=$security, persistence=$persistence, validityErrors=$validityErrors, securityErrors=$securityErrors, persistenceErrors=$persistenceErrors)"
    }
}
