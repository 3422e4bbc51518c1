/*
 * Declares task queries, starting a blob-to-media import task, and waiting, within a timeout, for
 * a task's group execution result.
 */
package com.gardevia.ozone.api.client

import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution

interface TaskClient {
    fun getTaskExecutionInformation(taskId: UUID): Rv3TaskExecution
    fun importBlobAsMedia(inputChannelIdentifier: String, blobId: String, uti: String, fileName: String): Rv3TaskExecution

    fun waitForTaskCompletion(taskId: UUID, timeout: Long): Rv3GroupExecution
}
