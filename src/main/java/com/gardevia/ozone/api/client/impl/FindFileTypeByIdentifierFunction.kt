/*
 * Fetches a file type by its identifier with a GET on the v3 filetype path and returns the reply
 * deserialized as Rv3FileType.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType

internal class FindFileTypeByIdentifierFunction internal constructor(private val fileTypeClient: OzoneClientImpl.FileTypeClientImpl, private val identifier: String?) : Function0<Rv3FileType> {

    override fun invoke(): Rv3FileType {
        // A null identifier is concatenated into the path as the text "null".
        return fileTypeClient.client.get(fileTypeClient.client.v3Url("/filetype/identifier/" + identifier), Rv3FileType::class.java)
    }
}
