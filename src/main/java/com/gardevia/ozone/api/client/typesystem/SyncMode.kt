/*
 * Holds sync settings as one immutable value: by default extraneous types are kept, missing and
 * changed types are synced, and every type name passes the filter.
 */
package com.gardevia.ozone.api.client.typesystem

data class SyncMode (val deleteExtraneousTypes: SyncSpec = SyncSpec.SKIP,
                     val createMissingTypes: SyncSpec = SyncSpec.DO_IT,
                     val updateTypes: SyncSpec = SyncSpec.DO_IT,
                     val typeFilter: (String) -> Boolean = { true },
                     val typeSyncMode: TypeSyncMode = TypeSyncMode()) {

    companion object {
        /**
         * Skips all three actions and nested type syncing, leaving the filter accept-all.
         */
        val DO_NOTHING = SyncMode(
                deleteExtraneousTypes = SyncSpec.SKIP,
                createMissingTypes = SyncSpec.SKIP,
                updateTypes = SyncSpec.SKIP,
                typeSyncMode = TypeSyncMode.DO_NOTHING)
    }
}
