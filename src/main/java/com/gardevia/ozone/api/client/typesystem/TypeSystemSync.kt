package com.gardevia.ozone.api.client.typesystem

import com.google.common.graph.GraphBuilder
import com.gardevia.ozone.api.client.cache.TypeCache
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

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

class TypeSystemSync(reference: Iterable<Rv3TypeDescriptor>, target: Iterable<Rv3TypeDescriptor>) {
    private val referenceTC: TypeCache = TypeCache(reference)
    private val targetTC: TypeCache = TypeCache(target)
    private val referenceTypesMap = referenceTC.cache
    private val targetTypesMap = targetTC.cache
    private val referenceTypes = referenceTypesMap.keys
    private val targetTypes = targetTypesMap.keys
    /**
     * Builds a plan with every step set to ERROR_IF_DIFFERENT, so any difference shows up as an
     * error instead of a change.
     */
    val errorSync: SyncPlan
        get() = getSyncPlan(ERROR_IF_DIFFERENT)

    /**
     * Get the sync operation based on provided sync mode
     *
     * @param typeId The identifier of the type
     * @param typeOperation The sync operation to process
     * @param syncMode The sync mode whose type filter decides whether the type is skipped
     */
    private fun getTypeSyncSpec(typeId: String, typeOperation: SyncSpec, syncMode: SyncMode): SyncSpec =
            when (typeOperation) {
                SyncSpec.SKIP -> SyncSpec.SKIP
                // For every spec except SKIP, a type rejected by the filter becomes SKIP, so
                // filtered types still get a node but do nothing.
                SyncSpec.ERROR_IF_DIFFERENT -> if (!syncMode.typeFilter(typeId)) {
                    SyncSpec.SKIP
                } else {
                    SyncSpec.ERROR_IF_DIFFERENT
                }
                SyncSpec.DO_IT_IGNORE_ERRORS -> if (!syncMode.typeFilter(typeId)) {
                    SyncSpec.SKIP
                } else {
                    SyncSpec.DO_IT_IGNORE_ERRORS
                }
                SyncSpec.DO_IT -> if (!syncMode.typeFilter(typeId)) {
                    SyncSpec.SKIP
                } else {
                    SyncSpec.DO_IT
                }
                else -> typeOperation
            }


    private val embedRegex = Regex(".*(?:embed)<([^>]+)>.*")
    /**
     * Produce the list of all actions to be executed on the target as a graph. Each node is an action, edges denote dependencies between actions.
     */
    fun getSyncPlan(syncMode: SyncMode = SyncMode()): SyncPlan {
        // compute actions
        // Action: new in reference : create the type in target
        val typesNotInTarget = referenceTypes - targetTypes
        // Action: existing in target and not in reference : delete the type in target
        val typesNotInReference = targetTypes - referenceTypes
        // Action: compute the difference and apply
        val typesInBoth = referenceTypes intersect targetTypes
        // Nodes are the CreateType, UpdateType and DeleteType actions; self loops are refused, so
        // a type naming itself as super type or embed would throw here.
        val actionsGraph = GraphBuilder.directed().allowsSelfLoops(false).build<TypeOperation>()
        // Insertion-ordered maps keep the same action order for the same input order.
        val toCreate = linkedMapOf<String, CreateType>()
        val toDelete = linkedMapOf<String, DeleteType>()
        val toUpdate = linkedMapOf<String, UpdateType>()
        typesNotInTarget.forEach {
            val syncSpec = getTypeSyncSpec(it, syncMode.createMissingTypes, syncMode)
            // The key comes from the reference key set, so the lookup cannot be null.
            val toCreateType = CreateType(referenceTypesMap[it]!!, syncSpec)
            toCreate.put(it, toCreateType)
            actionsGraph.addNode(toCreateType)
        }
        typesInBoth.forEach {
            val syncSpec = getTypeSyncSpec(it, syncMode.updateTypes, syncMode)
            val toUpdateType = UpdateType(referenceTypesMap[it]!!, targetTypesMap[it]!!, syncSpec, syncMode.typeSyncMode)
            toUpdate.put(it, toUpdateType)
            actionsGraph.addNode(toUpdateType)
        }
        // Delete actions get no edges; they only depend on nothing and nothing depends on them.
        typesNotInReference.forEach {
            val syncSpec = getTypeSyncSpec(it, syncMode.deleteExtraneousTypes, syncMode)
            val toDeleteType = DeleteType(targetTypesMap[it]!!, syncSpec)
            toDelete.put(it, toDeleteType)
            actionsGraph.addNode(toDeleteType)
        }

        // Create-to-create dependencies
        toCreate.forEach { _, value ->
            // superType
            value.reference.descriptor.superType?.let { toCreate[it]?.let { superType -> actionsGraph.putEdge(superType, value) } }
            // parent traits
            value.reference.descriptor.traits?.forEach { toCreate[it]?.let { traitTarget -> actionsGraph.putEdge(traitTarget, value) } }
            // references, direct embed and field sets of embed
            value.reference.directFields.values.forEach {
                // For a field type such as "embed<Address>", group 1 is "Address"; types without
                // an embed<...> part do not match and add no edge.
                val targetEmbed = embedRegex.matchEntire(it.fieldType)?.groupValues?.get(1)
                targetEmbed?.let { entry -> toCreate[entry]?.let { toCreateEmbed -> actionsGraph.putEdge(toCreateEmbed, value) } }
            }
        }
        //
        // Update-to-create dependencies (= know when the type will be updated)
        toUpdate.forEach { _, value ->
            // superType
            value.reference.descriptor.superType?.let { toCreate[it]?.let { superType -> actionsGraph.putEdge(superType, value) } }
            // references, direct embed and field sets of embed
            value.reference.directFields.values.forEach {
                val targetEmbed = embedRegex.matchEntire(it.fieldType)?.groupValues?.get(1)
                targetEmbed?.let { entry -> toCreate[entry]?.let { toCreateEmbed -> actionsGraph.putEdge(toCreateEmbed, value) } }
            }
            // traits
            value.reference.descriptor.traits?.forEach { toCreate[it]?.let { trait -> actionsGraph.putEdge(trait, value) } }

            // subtypes
            value.reference.subTypes.forEach {
                // Only subtypes that exist on both sides get an edge; the subtype's update must
                // run before this type's update.
                if (toUpdate.containsKey(it.descriptor.identifier)) {
                    toUpdate[it.descriptor.identifier]?.let { toUpdateType -> actionsGraph.putEdge(toUpdateType, value) }
                }
            }
        }
        // The caller is expected to run the actions in an order that respects the edges.
        return SyncPlan(actionsGraph)
    }
}
