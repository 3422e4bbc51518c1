/*
 * Declares a gauge metric that hands every constructor argument unchanged to Gauge and only adds
 * its own type string.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant
import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "timeGauge")
open class TimeGauge(name: String,
                date: Instant? = null,
                serviceName: String? = null,
                replicaId: String? = null,
                instanceId: String? = null,
                tags: List<String>? = null,
                value: Double? = null) : Gauge(name, date, serviceName, replicaId, instanceId, tags, value) {

    init {
        // This runs after the supertype constructors, so this value replaces any type they set.
        this.type = "timeGauge"
    }
}
