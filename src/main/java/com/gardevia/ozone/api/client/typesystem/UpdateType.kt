/*
 * Brings one type on a target server in line with a reference type. The constructor compares the
 * two cached descriptors and builds an ordered list of actions: type properties, added and removed
 * traits, supertype, and created, deleted and updated fields. Each action reports its planned
 * changes as SyncTask entries, and syncTasks collects them into one list. doExecute folds the
 * actions over the target descriptor, so each action can edit it where its spec allows, then saves
 * the result through the target client's type client. actionSpec combines the operation's own spec
 * with the spec of each change.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * Holds the reference and target cache entries for one type. typeSyncMode supplies the spec for
 * each kind of change, and syncSpec goes to TypeOperation and acts as the outer spec in
 * actionSpec.
 */
class UpdateType(override val reference: TypeCache.TypeCacheEntry, override val target: TypeCache.TypeCacheEntry, syncSpec: SyncSpec, val typeSyncMode: TypeSyncMode) : TypeOperation(syncSpec) {

    private val log: Logger = LoggerFactory.getLogger(this::class.java)

    /**
     * Only these three flags decide whether UpdateTypeProperties is created. A type whose name or
     * description alone differs gets no such action, although the action copies both when it runs.
     */
    private val syncProps = reference.descriptor.isAbstract != target.descriptor.isAbstract ||
                            reference.descriptor.isEmbedOnly != target.descriptor.isEmbedOnly ||
                            reference.descriptor.isUnsearchable != target.descriptor.isUnsearchable

    /**
     * The order of this list is the order in which doExecute applies the actions. Null trait lists
     * count as empty. For example, reference [a,b] and target [b,c] give AddTrait(a) and
     * RemoveTrait(c), and b gets no action.
     */
    private val syncActions = listOfNotNull(
            if (syncProps) {
                UpdateTypeProperties()
            } else {
                null
            },
            *(reference.descriptor.traits ?: listOf()).minus(target.descriptor.traits ?: listOf()).map {
                AddTrait(it)
            }.toTypedArray(),
            *(target.descriptor.traits ?: listOf()).minus(reference.descriptor.traits ?: listOf()).map {
                RemoveTrait(it)
            }.toTypedArray(),
            if (target.descriptor.superType != reference.descriptor.superType) {
                UpdateSuperType()
            } else {
                null
            },
            *reference.descriptor.fields.map {
                it.identifier
            }.minus(target.descriptor.fields.map {
                it.identifier
            }).toSet().map { fieldId ->
                FieldCreate(reference.descriptor.fields.find { it.identifier == fieldId }!!, typeSyncMode.fieldSyncMode)
            }.toTypedArray(),
            *target.descriptor.fields.map {
                it.identifier
            }.minus(reference.descriptor.fields.map {
                it.identifier
            }).toSet().map { fieldId ->
                FieldDelete(target.descriptor.fields.find { it.identifier == fieldId }!!, typeSyncMode.fieldSyncMode)
            }.toTypedArray(),
            *target.descriptor.fields.map {
                it.identifier
            }.intersect(reference.descriptor.fields.map {
                it.identifier
            }).map { fieldId ->
                FieldUpdate(reference.descriptor.fields.find { it.identifier == fieldId }!!, target.descriptor.fields.find { it.identifier == fieldId }!!, typeSyncMode.fieldSyncMode)
            }.toTypedArray()
    )

    /**
     * Computed once at construction, so the task texts reflect the descriptors as they were at
     * that moment.
     */
    override val syncTasks = syncActions.flatMap { it.getSyncTasks() }

    /**
     * SKIP, ERROR_IF_DIFFERENT and CONFLICT on the operation override the change's spec. DO_IT
     * passes the change's spec through. DO_IT_IGNORE_ERRORS turns a change's DO_IT into
     * DO_IT_IGNORE_ERRORS and keeps any other value, so (DO_IT_IGNORE_ERRORS, SKIP) gives SKIP.
     */
    private fun actionSpec(otherSpec: SyncSpec) =
        when (syncSpec) {
            SyncSpec.SKIP -> SyncSpec.SKIP
            SyncSpec.DO_IT -> otherSpec
            SyncSpec.DO_IT_IGNORE_ERRORS -> if (otherSpec == SyncSpec.DO_IT) SyncSpec.DO_IT_IGNORE_ERRORS else otherSpec
            SyncSpec.ERROR_IF_DIFFERENT -> SyncSpec.ERROR_IF_DIFFERENT
            SyncSpec.CONFLICT -> SyncSpec.CONFLICT
        }

    override fun doExecute(targetClient: OzoneClient) {
        // Each doProcessType edits its argument through apply and returns it. The fold therefore
        // changes target.descriptor itself, and updatedType is that same object. The fold runs
        // before the spec check, so an exception from processType surfaces whatever the spec is.
        val updatedType = syncActions.fold(target.descriptor) { descriptor, action ->
            action.processType(descriptor)
        }
        when (syncSpec) {
            SyncSpec.DO_IT -> {
                targetClient.typeClient().save(updatedType)
            }
            SyncSpec.DO_IT_IGNORE_ERRORS -> {
                try {
                    targetClient.typeClient().save(updatedType)
                } catch (e:Exception) {
                    // Any exception from save is logged with the type identifier and swallowed, so
                    // doExecute returns normally.
                    log.warn("Ignoring error during update of type ${target.descriptor.identifier}", e)
                }
            }
            else -> log.warn("doExecute called but syncSpec == $syncSpec")
        }
    }

    /**
     * Base for one planned change: getSyncTasks describes the change, and processType applies it
     * to a descriptor during the fold in doExecute.
     */
    abstract inner class TypeSyncAction(val syncSpec: SyncSpec) {
        abstract fun getSyncTasks():List<SyncTask>

        fun processType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor {
            // Checks the tasks of the whole type operation, not only this action's own tasks
            val tasks = this@UpdateType.syncTasks
            // hasErrors belongs to the enclosing operation. The message lists every task of the
            // whole operation whose spec is ERROR_IF_DIFFERENT.
            if (hasErrors) {
                throw IllegalStateException("Can't execute because the following tasks are not allowed : \n" + tasks.filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }.joinToString("\n"))
            }
            // This check passes when any task of the operation may proceed. For that reason each
            // doProcessType checks its own spec again before editing, apart from FieldUpdate,
            // which checks each setting instead.
            return if (tasks.any { it.spec.shouldProceed }) {
                doProcessType(typeDescriptor)
            } else {
                typeDescriptor
            }
        }
        protected abstract fun doProcessType(typeDescriptor: Rv3TypeDescriptor): Rv3TypeDescriptor
    }

    /**
     * Uses the operation's spec as it is, without passing it through actionSpec.
     */
    inner class UpdateTypeProperties : TypeSyncAction(syncSpec) {
        override fun getSyncTasks() = listOf(
            SyncTask("Update type properties of \"${target.descriptor.identifier}\"", syncSpec)
        )

        /**
         * Copies name and description together with the three flags compared in syncProps.
         */
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                name = reference.descriptor.name
                description = reference.descriptor.description
                isAbstract = reference.descriptor.isAbstract
                isEmbedOnly = reference.descriptor.isEmbedOnly
                isUnsearchable = reference.descriptor.isUnsearchable
            }
        }
    }

    /**
     * The spec comes from typeSyncMode.deleteExtraneousTraits, combined through actionSpec.
     * AddTrait, UpdateSuperType, FieldDelete and FieldCreate follow the same pattern with their
     * own mode.
     */
    inner class RemoveTrait(val trait: String) : TypeSyncAction(actionSpec(typeSyncMode.deleteExtraneousTraits)) {
        override fun getSyncTasks() = listOf(
            SyncTask("Remove trait \"$trait\" from \"${target.descriptor.identifier}\"", syncSpec)
        )

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                // This action exists only when the target's trait list held the trait.
                traits = traits.minus(trait)
            }
        }
    }

    inner class AddTrait(val trait: String) : TypeSyncAction(actionSpec(typeSyncMode.addMissingTraits)) {
        override fun getSyncTasks() = listOf(
            SyncTask("Add trait \"$trait\" to \"${target.descriptor.identifier}\"", syncSpec)
        )

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                // plus does not check for duplicates. The trait is absent from the original target
                // because of the diff that created this action, which reads null traits as none.
                traits = (traits ?: listOf()).plus(trait)
            }
        }
    }

    inner class UpdateSuperType : TypeSyncAction(actionSpec(typeSyncMode.updateSuperType)) {
        override fun getSyncTasks() = listOf(
            SyncTask("Change supertype of \"${target.descriptor.identifier}\" from \"${target.descriptor.superType}\" to \"${reference.descriptor.superType}\"", syncSpec)
        )

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                superType = reference.descriptor.superType
            }
        }
    }

    /**
     * Adds the field sync mode. referenceField and targetField default to null, and each subclass
     * overrides the side it works on.
     */
    abstract inner class FieldSyncAction(val syncMode: FieldSyncMode, syncSpec: SyncSpec) : TypeSyncAction(syncSpec) {
        open val referenceField: Rv3FieldDescriptor<*, *>? = null
        open val targetField: Rv3FieldDescriptor<*, *>? = null
    }

    inner class FieldDelete(override val targetField: Rv3FieldDescriptor<*, *>, syncMode: FieldSyncMode) : FieldSyncAction(syncMode,actionSpec(syncMode.deleteExtraneousFields)) {
        override fun getSyncTasks() = listOf(
            SyncTask("Delete field \"${targetField.identifier}\" from \"${target.descriptor.identifier}\"", syncSpec)
        )

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                // Removes every field that shares the identifier, not only the first one.
                fields = fields.filter { it.identifier != targetField.identifier }
            }
        }
    }

    inner class FieldCreate(override val referenceField: Rv3FieldDescriptor<*, *>, syncMode: FieldSyncMode) : FieldSyncAction(syncMode,actionSpec(syncMode.addMissingFields)) {
        override fun getSyncTasks() = listOf(
            SyncTask("Add field \"${referenceField.identifier}\" on \"${reference.descriptor.identifier}\"", syncSpec)
        )

        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            if (syncSpec.shouldProceed) {
                // Appends the reference field object to the end of the target's field list.
                fields = fields.plus(referenceField)
            }
        }
    }

    /**
     * The action's own spec comes from syncMode.fieldUpdateSpec(). Each task instead carries
     * actionSpec applied to the mode of its own setting.
     */
    inner class FieldUpdate(override val referenceField: Rv3FieldDescriptor<*, *>, override val targetField: Rv3FieldDescriptor<*, *>, syncMode: FieldSyncMode) : FieldSyncAction(syncMode, syncMode.fieldUpdateSpec()) {
        private val syncInQuickSearch = referenceField.isInQuickSearch != targetField.isInQuickSearch
        private val syncIsIndexed = referenceField.isIndexed != targetField.isIndexed
        private val syncIsOverridable = referenceField.isOverridable != targetField.isOverridable
        private val syncIsReadOnly = referenceField.isReadOnly != targetField.isReadOnly
        private val syncIsServerSide = referenceField.isServerSide != targetField.isServerSide
        private val syncIsStored = referenceField.isStored != targetField.isStored
        private val syncDefaultValue = referenceField.defaultValue != targetField.defaultValue
        private val syncDescription = referenceField.description != targetField.description
        private val syncFieldComputer = referenceField.fieldComputer != targetField.fieldComputer
        private val syncFieldType = referenceField.fieldType != targetField.fieldType
        private val syncGroup = referenceField.group != targetField.group
        private val syncName = referenceField.name != targetField.name
        /**
         * Constraints are compared as sets, with null counted as empty. So [a,b] against [b,a], or
         * null against an empty list, count as equal and need no update.
         */
        private val syncConstraints = (referenceField.constraints?.toSet().orEmpty()) != (targetField.constraints?.toSet().orEmpty())


        /**
         * Adds one task for each differing setting, in the fixed order below. A field with no
         * differences yields an empty list.
         */
        override fun getSyncTasks(): List<SyncTask> = ArrayList<SyncTask>().apply {
            if (syncInQuickSearch) {
                add(SyncTask("Update setting \"InQuickSearch\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncInQuickSearch)))
            }
            if (syncIsIndexed) {
                add(SyncTask("Update setting \"IsIndexed\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncIsIndexed)))
            }
            if (syncIsOverridable) {
                add(SyncTask("Update setting \"IsOverridable\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncIsOverridable)))
            }
            if (syncIsReadOnly) {
                add(SyncTask("Update setting \"IsReadOnly\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncIsReadOnly)))
            }
            if (syncIsServerSide) {
                add(SyncTask("Update setting \"IsServerSide\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncIsServerSide)))
            }
            if (syncIsStored) {
                add(SyncTask("Update setting \"IsStored\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncIsStored)))
            }
            if (syncDefaultValue) {
                add(SyncTask("Update setting \"DefaultValue\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncDefaultValue)))
            }
            if (syncDescription) {
                add(SyncTask("Update setting \"Description\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncDescription)))
            }
            if (syncFieldComputer) {
                add(SyncTask("Update setting \"FieldComputer\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncFieldComputer)))
            }
            if (syncFieldType) {
                add(SyncTask("Update setting \"FieldType\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncFieldType)))
            }
            if (syncGroup) {
                add(SyncTask("Update setting \"Group\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncGroup)))
            }
            if (syncName) {
                add(SyncTask("Update setting \"Name\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.syncName)))
            }
            if (syncConstraints) {
                add(SyncTask("Update setting \"Constraints\" for field \"${referenceField.identifier}\" of type \"${reference.descriptor.identifier}\"", actionSpec(syncMode.synConstraints)))
            }
        }

        /**
         * There is no spec check here; the checks for each setting are in updatedField. The old
         * field is dropped and the rebuilt one appended, so an updated field moves to the end of
         * the list even when nothing changed.
         */
        override fun doProcessType(typeDescriptor: Rv3TypeDescriptor) = typeDescriptor.apply {
            fields = fields.filter { it.identifier != referenceField.identifier } + updatedField
        }

        // Each setting takes the reference value only when it differs and its sync mode allows it
        private val updatedField get() = Rv3FieldDescriptor<Any, Any>().apply {
            // A new descriptor is built on every access. Any property not assigned below keeps its
            // default value.
            identifier = referenceField.identifier
            // Reads syncMode's own spec directly rather than going through actionSpec, so the
            // operation's spec plays no part in this choice.
            isInQuickSearch = if (syncInQuickSearch && syncMode.syncInQuickSearch.shouldProceed) {
                referenceField.isInQuickSearch
            } else {
                targetField.isInQuickSearch
            }
            isIndexed = if (syncIsIndexed && syncMode.syncIsIndexed.shouldProceed) {
                referenceField.isIndexed
            } else {
                targetField.isIndexed
            }
            isOverridable = if (syncIsOverridable && syncMode.syncIsOverridable.shouldProceed) {
                referenceField.isOverridable
            } else {
                targetField.isOverridable
            }
            isReadOnly = if (syncIsReadOnly && syncMode.syncIsReadOnly.shouldProceed) {
                referenceField.isReadOnly
            } else {
                targetField.isReadOnly
            }
            isServerSide = if (syncIsServerSide && syncMode.syncIsServerSide.shouldProceed) {
                referenceField.isServerSide
            } else {
                targetField.isServerSide
            }
            isStored = if (syncIsStored && syncMode.syncIsStored.shouldProceed) {
                referenceField.isStored
            } else {
                targetField.isStored
            }
            defaultValue = if (syncDefaultValue && syncMode.syncDefaultValue.shouldProceed) {
                referenceField.defaultValue
            } else {
                targetField.defaultValue
            }
            description = if (syncDescription && syncMode.syncDescription.shouldProceed) {
                referenceField.description
            } else {
                targetField.description
            }
            fieldComputer = if (syncFieldComputer && syncMode.syncFieldComputer.shouldProceed) {
                referenceField.fieldComputer
            } else {
                targetField.fieldComputer
            }
            fieldType = if (syncFieldType && syncMode.syncFieldType.shouldProceed) {
                referenceField.fieldType
            } else {
                targetField.fieldType
            }
            group = if (syncGroup && syncMode.syncGroup.shouldProceed) {
                referenceField.group
            } else {
                targetField.group
            }
            name = if (syncName && syncMode.syncName.shouldProceed) {
                referenceField.name
            } else {
                targetField.name
            }
            // synConstraints governs both the task and this choice. When allowed, the reference
            // list is taken as it is, order included.
            constraints = if (syncConstraints && syncMode.synConstraints.shouldProceed) {
                referenceField.constraints
            } else {
                targetField.constraints
            }
        }
    }
}
