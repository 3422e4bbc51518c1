/*
 * Contract for items that record the service, replica and instance that produced them, plus a map
 * of string properties. LogItem implements it.
 */
package org.gardevia.defiris.api.model

import org.gardevia.defiris.api.annotation.OzoneField
import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "serviceInfo")
interface ServiceInfo {
    var serviceName: String?
    var replicaId: String?
    var instanceId: String?

    @OzoneField(fieldType = "map<string>")
    var properties: MutableMap<String, String>?
}
