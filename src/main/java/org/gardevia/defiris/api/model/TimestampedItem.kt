/*
 * Abstract Item subclass that adds one nullable Instant date, which LogItem fills through its
 * constructor.
 */
package org.gardevia.defiris.api.model

import java.time.Instant

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "timestampedItem")
abstract class TimestampedItem(
        var date: Instant? = null) : Item()
