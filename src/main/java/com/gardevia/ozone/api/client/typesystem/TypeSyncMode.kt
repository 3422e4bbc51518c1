/*
 * Holds per-type sync settings: by default missing traits are added and the supertype updated,
 * extraneous-trait deletion is skipped, and fields use FieldSyncMode defaults.
 */
package com.gardevia.ozone.api.client.typesystem

data class TypeSyncMode(val addMissingTraits: SyncSpec = SyncSpec.DO_IT,
                        val updateSuperType: SyncSpec = SyncSpec.DO_IT,
                        val deleteExtraneousTraits: SyncSpec = SyncSpec.SKIP,
                        val fieldSyncMode: FieldSyncMode = FieldSyncMode()) {

    companion object {
        /**
         * Sets all three trait and supertype specs to SKIP and delegates fields to
         * FieldSyncMode.DO_NOTHING.
         */
        val DO_NOTHING = TypeSyncMode(SyncSpec.SKIP,
                SyncSpec.SKIP,
                SyncSpec.SKIP,
                FieldSyncMode.DO_NOTHING)
    }
}
