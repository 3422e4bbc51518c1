/*
 * Declares the "media" model type as an open class that extends Item and is marked with
 * TagsCustom. It holds dimensions, timestamps, sets of strings and UUIDs, descriptive text fields
 * and a Medias.Status. Every property is a nullable var that defaults to null, so instances can be
 * built with any subset of fields and changed later.
 */
package com.gardevia.ozone.api.model

import java.time.Instant
import java.util.UUID

import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.constants.Medias

/**
 * Because every constructor parameter has a default, the class can be created with no arguments.
 * The single-UUID fields and UUID sets store identifiers, not embedded objects.
 */
@OzoneType(typeIdentifier = "media")
open class Media(
        var previewRatio: Float? = null,
        var creationDate: Instant? = null,
        var date: Instant? = null,
        var modificationDate: Instant? = null,
        var previewDate: Instant? = null,
        var height: Int? = null,
        var length: Int? = null,
        var width: Int? = null,
        var fileUTI: MutableSet<String>? = null,
        var keywords: MutableSet<String>? = null,
        var publications: MutableSet<String>? = null,
        var collections: MutableSet<UUID>? = null,
        var derivedFiles: MutableSet<UUID>? = null,
        var stocks: MutableSet<UUID>? = null,
        var status: Medias.Status? = null,
        var byLine: String? = null,
        var caption: String? = null,
        var category: String? = null,
        var city: String? = null,
        var country: String? = null,
        var credit: String? = null,
        var indexed_fulltext: String? = null,
        var objectName: String? = null,
        var source: String? = null,
        var specialInstructions: String? = null,
        var title: String? = null,
        var file: UUID? = null,
        var fullText: UUID? = null,
        var parentFolder: UUID? = null,
        var representedBy: UUID? = null
): Item(), TagsCustom
