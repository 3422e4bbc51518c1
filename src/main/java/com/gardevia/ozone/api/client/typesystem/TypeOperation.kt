/*
 * Base for one typesystem change: subclasses supply the sync tasks and the actual work. execute
 * rejects operations holding ERROR_IF_DIFFERENT tasks, and it calls doExecute only when at least
 * one task may proceed.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache

abstract class TypeOperation(val syncSpec: SyncSpec) {

    open val reference: TypeCache.TypeCacheEntry? = null

    open val target: TypeCache.TypeCacheEntry? = null

    abstract val syncTasks: List<SyncTask>

    val hasErrors: Boolean
        get() = syncTasks.any { it.spec === SyncSpec.ERROR_IF_DIFFERENT }

    fun execute(targetClient: OzoneClient): List<SyncTask> {
        val syncTasks = this.syncTasks
        if (hasErrors) {
            throw IllegalStateException("Can't execute because the following tasks are not allowed : \n" +
                    syncTasks.filter { it.spec === SyncSpec.ERROR_IF_DIFFERENT }.joinToString("\n"))
        }

        // With only SKIP or CONFLICT tasks nothing runs, yet the tasks are still returned.
        if (this.syncTasks.any { it.spec.shouldProceed }) {
            doExecute(targetClient)
        }

        return syncTasks
    }

    protected abstract fun doExecute(targetClient: OzoneClient)
}
