/*
 * Declares a timer metric with nullable count, total time, mean and max, passing the identity
 * fields to Metric and leaving its properties null.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant
import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "timer")
open class Timer(name: String,
            date: Instant? = null,
            serviceName: String? = null,
            replicaId: String? = null,
            instanceId: String? = null,
            tags: List<String>? = null,
            var count: Long? = null,
            var totalTime: Double? = null,
            var mean: Double? = null,
            var max: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    init {
        // This runs after Metric's constructor, so this type string is the one left on the object.
        this.type = "timer"
    }

}
