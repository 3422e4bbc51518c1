/*
 * Interface registered as type "externalmedia"; implementers override its three nullable string
 * properties.
 */
package com.gardevia.ozone.api.model

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "externalmedia")
interface Externalmedia {
    var externalId:String?
    var externalURL:String?
    var externalSource:String?
}
