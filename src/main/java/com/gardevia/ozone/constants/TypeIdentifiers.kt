/*
 * Holds the string identifiers for item types as compile-time constants, including custom tags and
 * the external media and video types, usable in annotations and when branches.
 */
package com.gardevia.ozone.constants

object TypeIdentifiers {
	const val MEDIA = "media"
	const val FILE = "file"
	const val VIDEO = "video"
	const val IMAGE = "image"
	const val LIST = "list"
	const val FOLDER = "folder"
	const val BASKET = "basket"
	const val DOCUMENT = "document"
	const val BATCH = "batch"
	const val AUDIO = "audio"
	const val PRINCIPAL = "principal"
	const val CUSTOM_TAGS = "tags.custom"
	const val EXTERNAL_MEDIA = "externalmedia"
	const val EXTERNAL_VIDEO = "externalvideo"
}
