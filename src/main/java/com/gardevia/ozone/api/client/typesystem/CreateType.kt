/*
 * Creates a type on a target client from a cached type entry, under a sync setting fixed at
 * construction. doExecute saves the entry's descriptor through the client's type client, and
 * syncTasks describes that one step by the type identifier.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import org.slf4j.LoggerFactory

class CreateType(override val reference: TypeCache.TypeCacheEntry, syncSpec: SyncSpec) : TypeOperation(syncSpec) {
	private val log = LoggerFactory.getLogger(CreateType::class.java)

	override val syncTasks = listOf(
		SyncTask("Create new type \"${reference.descriptor.identifier}\"", syncSpec)
	)

	override fun doExecute(targetClient: OzoneClient) {
		// Specs other than the two handled here only log a warning and send nothing.
		when (syncSpec) {
			SyncSpec.DO_IT -> targetClient.typeClient().save(reference.descriptor)
			// Any exception from save is logged with the identifier and swallowed, so the caller
			// continues.
			SyncSpec.DO_IT_IGNORE_ERRORS -> try {
				targetClient.typeClient().save(reference.descriptor)
			} catch (e: Exception) {
				log.warn("Ignoring error during creation of type ${reference.descriptor.identifier}", e)
			}
			else -> log.warn("doExecute called but syncSpec == $syncSpec")
		}
	}

	override fun toString() = "CreateType(${reference.descriptor.identifier})"
}
