package org.gardevia.defiris.api.model.metrics

import java.time.Instant
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.ServiceInfo
import org.gardevia.defiris.api.model.TimestampedItem

/**
 * A metric keeps its name in the name of Item, and its timestamp, service, replica and instance travel
 * with it; every field except the name may be null.
 */
@OzoneType(typeIdentifier = "metric")
open class Metric(name: String, date: Instant? = null, override var serviceName: String? = null, override var replicaId: String? = null, override var instanceId: String? = null, tags: List<String>? = null, properties: Map<String, String>? = null) : TimestampedItem(date), ServiceInfo {

    init {
        // The name goes to the supertype's property because the constructor has no name property
        // of its own.
        this.name = name
    }
    var tags: List<String>? = tags
    override var properties: MutableMap<String, String>? = properties?.toMutableMap()
}
