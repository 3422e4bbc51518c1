/*
 * Holds one sync instruction per field attribute, used when reconciling field definitions, with
 * defaults that apply most changes but only check the field type and never delete fields. Callers
 * build a mode from these defaults or from the all-SKIP DO_NOTHING preset, changing single entries
 * with the data class copy. fieldUpdateSpec folds the attribute entries into one spec for the
 * whole field update and leaves out the add and delete entries.
 */
package com.gardevia.ozone.api.client.typesystem

/**
 * With defaults, fourteen entries are DO_IT, deleteExtraneousFields is SKIP and syncFieldType is
 * ERROR_IF_DIFFERENT, so a default mode adds missing fields but removes none.
 */
data class FieldSyncMode(
    val addMissingFields: SyncSpec = SyncSpec.DO_IT,
    val deleteExtraneousFields: SyncSpec = SyncSpec.SKIP,
    val syncInQuickSearch: SyncSpec = SyncSpec.DO_IT,
    val syncIsIndexed: SyncSpec = SyncSpec.DO_IT,
    val syncIsOverridable: SyncSpec = SyncSpec.DO_IT,
    val syncIsReadOnly: SyncSpec = SyncSpec.DO_IT,
    val syncIsServerSide: SyncSpec = SyncSpec.DO_IT,
    val syncIsStored: SyncSpec = SyncSpec.DO_IT,
    val syncDefaultValue: SyncSpec = SyncSpec.DO_IT,
    val syncDescription: SyncSpec = SyncSpec.DO_IT,
    val syncFieldComputer: SyncSpec = SyncSpec.DO_IT,
    val syncFieldType: SyncSpec = SyncSpec.ERROR_IF_DIFFERENT,
    val syncGroup: SyncSpec = SyncSpec.DO_IT,
    val syncName: SyncSpec = SyncSpec.DO_IT,
    val synConstraints: SyncSpec = SyncSpec.DO_IT,
    val syncStocks: SyncSpec = SyncSpec.DO_IT
) {

    // Combined spec for updating a field: SKIP if every attribute is skipped,
    // otherwise the strongest of DO_IT_IGNORE_ERRORS, DO_IT, ERROR_IF_DIFFERENT
    fun fieldUpdateSpec() : SyncSpec {
        // Only the fourteen attribute entries are read, so DO_NOTHING.copy(addMissingFields =
        // DO_IT) still yields SKIP. The checks run in order, so one DO_IT_IGNORE_ERRORS beats any
        // number of DO_IT. With defaults, syncFieldType is ERROR_IF_DIFFERENT and the rest are
        // DO_IT, so the result is DO_IT. For DO_NOTHING.copy(syncFieldType = ERROR_IF_DIFFERENT),
        // the all-SKIP test fails and no entry is DO_IT or DO_IT_IGNORE_ERRORS, so the result is
        // ERROR_IF_DIFFERENT.
        return if (syncInQuickSearch == SyncSpec.SKIP
            && syncIsIndexed == SyncSpec.SKIP
            && syncIsOverridable == SyncSpec.SKIP
            && syncIsReadOnly == SyncSpec.SKIP
            && syncIsServerSide == SyncSpec.SKIP
            && syncIsStored == SyncSpec.SKIP
            && syncDefaultValue == SyncSpec.SKIP
            && syncDescription == SyncSpec.SKIP
            && syncFieldComputer == SyncSpec.SKIP
            && syncFieldType == SyncSpec.SKIP
            && syncGroup == SyncSpec.SKIP
            && syncName == SyncSpec.SKIP
            && synConstraints == SyncSpec.SKIP
            && syncStocks == SyncSpec.SKIP) SyncSpec.SKIP
        else if (syncInQuickSearch == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncIsIndexed == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncIsOverridable == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncIsReadOnly == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncIsServerSide == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncIsStored == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncDefaultValue == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncDescription == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncFieldComputer == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncFieldType == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncGroup == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncName == SyncSpec.DO_IT_IGNORE_ERRORS
            || synConstraints == SyncSpec.DO_IT_IGNORE_ERRORS
            || syncStocks == SyncSpec.DO_IT_IGNORE_ERRORS) SyncSpec.DO_IT_IGNORE_ERRORS
        else if (syncInQuickSearch == SyncSpec.DO_IT
            || syncIsIndexed == SyncSpec.DO_IT
            || syncIsOverridable == SyncSpec.DO_IT
            || syncIsReadOnly == SyncSpec.DO_IT
            || syncIsServerSide == SyncSpec.DO_IT
            || syncIsStored == SyncSpec.DO_IT
            || syncDefaultValue == SyncSpec.DO_IT
            || syncDescription == SyncSpec.DO_IT
            || syncFieldComputer == SyncSpec.DO_IT
            || syncFieldType == SyncSpec.DO_IT
            || syncGroup == SyncSpec.DO_IT
            || syncName == SyncSpec.DO_IT
            || synConstraints == SyncSpec.DO_IT
            || syncStocks == SyncSpec.DO_IT) SyncSpec.DO_IT
        else SyncSpec.ERROR_IF_DIFFERENT
    }

    companion object {

        /**
         * deleteExtraneousFields keeps its default SKIP, so every one of the sixteen entries is
         * SKIP and fieldUpdateSpec returns SKIP. All properties are vals, so the shared instance
         * can't be changed; derive variants with copy.
         */
        val DO_NOTHING = FieldSyncMode(
            addMissingFields = SyncSpec.SKIP,
            syncInQuickSearch = SyncSpec.SKIP,
            syncIsIndexed = SyncSpec.SKIP,
            syncIsOverridable = SyncSpec.SKIP,
            syncIsReadOnly = SyncSpec.SKIP,
            syncIsServerSide = SyncSpec.SKIP,
            syncIsStored = SyncSpec.SKIP,
            syncDefaultValue = SyncSpec.SKIP,
            syncDescription = SyncSpec.SKIP,
            syncFieldComputer = SyncSpec.SKIP,
            syncFieldType = SyncSpec.SKIP,
            syncGroup = SyncSpec.SKIP,
            syncName = SyncSpec.SKIP,
            synConstraints = SyncSpec.SKIP,
            syncStocks = SyncSpec.SKIP
        )
    }
}
