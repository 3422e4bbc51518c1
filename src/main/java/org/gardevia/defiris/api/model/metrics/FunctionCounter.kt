/*
 * Function counter metric record with the same shape as Counter, a nullable Double count on top of
 * Metric's fields, but tagged with its own type.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "functionCounter")
open class FunctionCounter(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var count: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Assigned after Metric's constructor, giving "functionCounter", the same string as the
     * OzoneType identifier.
     */
    init {
        type = "functionCounter"
    }
}
