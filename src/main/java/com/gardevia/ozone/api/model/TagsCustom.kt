/*
 * Declares the empty "tags.custom" marker interface, which Media implements.
 */
package com.gardevia.ozone.api.model

import org.gardevia.defiris.api.annotation.OzoneType

@OzoneType(typeIdentifier = "tags.custom")
interface TagsCustom
