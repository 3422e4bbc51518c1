/*
 * Gauge metric record: a single nullable Double value plus the name, date, service identity and
 * tags passed to Metric.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "gauge")
open class Gauge(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var value: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Assigned after Metric's constructor has run, matching the OzoneType identifier "gauge".
     */
    init {
        type = "gauge"
    }
}
