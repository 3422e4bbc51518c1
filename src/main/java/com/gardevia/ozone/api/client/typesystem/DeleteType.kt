/*
 * Deletes a type from a target client by the identifier in a cached entry's descriptor. With
 * DO_IT, errors reach the caller; with DO_IT_IGNORE_ERRORS, they are logged and swallowed; any
 * other spec only logs a warning.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import org.slf4j.LoggerFactory

class DeleteType(override val target: TypeCache.TypeCacheEntry, syncSpec: SyncSpec) : TypeOperation(syncSpec) {
	private val log = LoggerFactory.getLogger(DeleteType::class.java)

	override val syncTasks = listOf(
		SyncTask("Delete type \"${target.descriptor.identifier}\"", syncSpec)
	)

	override fun doExecute(targetClient: OzoneClient) {
		when (syncSpec) {
			// Any exception from delete reaches the caller.
			SyncSpec.DO_IT -> targetClient.typeClient().delete(target.descriptor.identifier)
			SyncSpec.DO_IT_IGNORE_ERRORS -> try {
				targetClient.typeClient().delete(target.descriptor.identifier)
			} catch (e: Exception) {
				log.warn("Ignoring error during deletion of type ${target.descriptor.identifier}", e)
			}
			else -> log.warn("doExecute called but syncSpec == $syncSpec")
		}
	}
}
