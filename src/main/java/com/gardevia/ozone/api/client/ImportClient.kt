/*
 * Declares importing a zip archive file under an import spec, returning a UUID; the callback
 * receives Long values.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec
import java.io.File
import java.util.UUID

interface ImportClient {
	fun importZipArchive(file: File, importSpec: Rv3ImportSpec, callBack: (Long) -> Any): UUID
}
