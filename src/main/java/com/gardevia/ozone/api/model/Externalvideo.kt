/*
 * Video that also implements Externalmedia, taking its three properties as constructor parameters
 * that default to null.
 */
package com.gardevia.ozone.api.model

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "externalvideo")
class Externalvideo(override var externalId:String? = null, override var externalSource:String? = null, override var externalURL:String? = null) : Video(), Externalmedia
