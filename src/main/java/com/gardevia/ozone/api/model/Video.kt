package com.gardevia.ozone.api.model

import org.gardevia.defiris.api.annotation.OzoneType

/**
 * A media that is a video.
 */
@OzoneType(typeIdentifier = "video")
open class Video : Media()
