/*
 * Declares starting an export from a spec, which returns a UUID, and downloading a zip archive as
 * an OkHttp Response.
 */
package com.gardevia.ozone.api.client

import okhttp3.Response
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import java.util.UUID

interface ExportClient {
	fun downloadExportZipArchive(exportId: UUID): Response
	fun export(exportSpec: Rv3ExportSpec): UUID
}
