/*
 * Distribution summary metric record that adds a Long count and Double totalAmount, mean and max,
 * all nullable, to Metric's common fields.
 */
package org.gardevia.defiris.api.model.metrics

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "distributionSummary")
open class DistributionSummary(
        name: String,
        date: Instant? = null,
        serviceName: String? = null,
        replicaId: String? = null,
        instanceId: String? = null,
        tags: List<String>? = null,
        var count: Long? = null,
        var totalAmount: Double? = null,
        var mean: Double? = null,
        var max: Double? = null) : Metric(name, date, serviceName, replicaId, instanceId, tags) {
    /**
     * Runs after Metric's constructor, so this value replaces any type Metric set; it matches the
     * OzoneType identifier.
     */
    init {
        type = "distributionSummary"
    }
}
