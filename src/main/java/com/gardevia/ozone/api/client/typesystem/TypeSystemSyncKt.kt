@file:JvmName("TypeSystemSyncKt")

package com.gardevia.ozone.api.client.typesystem

/**
 * Every create, update, delete, trait and field step reports a difference instead of applying it,
 * so a plan built with it leaves the target unchanged.
 */
internal val ERROR_IF_DIFFERENT = SyncMode(
    createMissingTypes = SyncSpec.ERROR_IF_DIFFERENT,
    updateTypes = SyncSpec.ERROR_IF_DIFFERENT,
    deleteExtraneousTypes = SyncSpec.ERROR_IF_DIFFERENT,
    typeSyncMode = TypeSyncMode(
        SyncSpec.ERROR_IF_DIFFERENT,
        SyncSpec.ERROR_IF_DIFFERENT,
        SyncSpec.ERROR_IF_DIFFERENT,
        FieldSyncMode(
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT,
            SyncSpec.ERROR_IF_DIFFERENT
        )
    )
)
