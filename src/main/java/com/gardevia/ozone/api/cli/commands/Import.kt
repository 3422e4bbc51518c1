/*
 * Imports a zip archive by copying the command-line options into an Rv3ImportSpec, uploading the
 * file through the import client, and then following the import task it starts. While uploading,
 * progress is shown with the status value -1.0. After importZipArchive returns an import id, the
 * status is set to 1.0 with the full file size. That id is then passed to
 * waitTaskExecutionProgress.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import java.io.File
import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec

@Command(name = "import", description = "Import items")
class Import : OzoneCommand() {
    @Option(name = ["-i", "--input"], arity = 1)
    var input: String? = null

    @Option(name = ["-b", "--priorityOnImportedEntities"])
    var isPriorityOnImportedEntities: String = "false"

    @Option(name = ["-p", "--tenantsPrefix"])
    var tenantsPrefix: String = "item"

    @Option(name = ["-t", "--tenantId"])
    var rootTenantId: UUID? = null

    @Option(name = ["-m", "--mergeTenants"])
    var mergeTenants: String = "false"

    @Option(name = ["-su", "--storageUnitId"])
    var storageUnitId: String = ""

    override fun execute() {
        if (input == null) {
            throw IllegalArgumentException("You must specify an import file path using the '--input' option.")
        } else {
            println("Starting import")
            println()

            val importSpec = Rv3ImportSpec()
            importSpec.isPriorityOnImportedEntities = isPriorityOnImportedEntities.toBoolean()
            importSpec.tenantsPrefix = tenantsPrefix
            importSpec.rootTenantId = rootTenantId
            importSpec.isMergeRootTenant = mergeTenants.toBoolean()
            importSpec.storageUnitId = if(storageUnitId.isNotEmpty()) {UUID.fromString(storageUnitId)} else {null}
            val file = File(input)
            // The progress callback receives a size, which readableFileSize formats into the
            // status line.
            val importId = client.importClient().importZipArchive(file, importSpec) { readableFileSize(it).let { uploadedText -> updateStatus(-1.0, "Uploading archive file : $uploadedText") } }
            updateStatus(1.0, "Upload complete : ${readableFileSize(file.length())}")
            println()
            // Progress is followed by the id returned from the upload, under the label "Import".
            waitTaskExecutionProgress(importId, "Import")
        }
    }

}
