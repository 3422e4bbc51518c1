/*
 * Describes one log record with category, severity, message, thread and stack trace as nullable
 * strings. The timestamp goes up to TimestampedItem, and the service, replica, instance and
 * properties fields override ServiceInfo. Every parameter defaults to null.
 */
package org.gardevia.defiris.api.model

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "logItem")
open class LogItem(
        date : Instant? = null,
        override var serviceName: String? = null,
        override var replicaId: String? = null,
        override var instanceId: String? = null,
        var category: String? = null,
        var severity: String? = null,
        var message: String? = null,
        var thread: String? = null,
        var stackTrace: String? = null,
        override var properties: MutableMap<String, String>? = null): TimestampedItem(date), ServiceInfo {
}
