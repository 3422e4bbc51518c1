/*
 * Function timer metric record that holds count, totalTime and mean as nullable Doubles on top of
 * Metric's common fields.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "functionTimer")
open class FunctionTimer(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var count: Double? = null,
        var totalTime: Double? = null,
        var mean: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Set in init, which runs after the Metric constructor, so type equals the "functionTimer"
     * OzoneType identifier.
     */
    init {
        type = "functionTimer"
    }
}
