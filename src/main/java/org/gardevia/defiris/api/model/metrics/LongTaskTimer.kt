/*
 * Long task timer metric record that carries one nullable Double duration beside Metric's common
 * fields.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "longTaskTimer")
open class LongTaskTimer(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var duration: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Assigned after Metric's constructor runs, so type equals the "longTaskTimer" OzoneType
     * identifier.
     */
    init {
        type = "longTaskTimer"
    }
}
