/*
 * Counter metric record that passes name, date, service identity and tags to Metric and adds a
 * nullable Double count.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "counter")
open class Counter(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var count: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Runs after Metric's constructor, so this overwrites the inherited type with "counter", the
     * same string as the OzoneType identifier.
     */
    init {
        type = "counter"
    }
}
