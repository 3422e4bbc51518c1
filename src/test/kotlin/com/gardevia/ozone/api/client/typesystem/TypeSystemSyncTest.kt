/*
 * Tests TypeSystemSync, which compares a reference list of type descriptors with a target list and
 * turns the differences into a SyncPlan. Each task in the plan has a message and a SyncSpec.
 * getSyncPlan takes a SyncMode that sets the spec for each kind of change, plus a filter on type
 * identifiers; errorSync marks every difference ERROR_IF_DIFFERENT. execute applies the DO_IT
 * tasks through the client's TypeClient, and Target records each save and delete, so the tests can
 * check what ran and in what order.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.TypeClient
import com.gardevia.ozone.testing.fake
import com.gardevia.ozone.testing.field
import com.gardevia.ozone.testing.type
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3ElementsConstraint
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RequiredConstraint
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TypeSystemSyncTest {

    /** The instance being synced: records what the plan saves and deletes there. */
    private class Target {
        /**
         * Descriptors are kept in the order save was called, so tests can check the creation
         * order.
         */
        val saved = mutableListOf<Rv3TypeDescriptor>()
        val deleted = mutableListOf<String>()
        /**
         * save returns the descriptor it received; delete records the identifier and returns null.
         * Any other method throws, so the plan may use no more than these two.
         */
        private val typeClient: TypeClient = fake { method, args ->
            when (method) {
                "save" -> (args[0] as Rv3TypeDescriptor).also { saved += it }
                "delete" -> deleted.add(args[0] as String).let { null }
                else -> throw UnsupportedOperationException(method)
            }
        }
        /**
         * execute reaches the TypeClient only through typeClient().
         */
        val client: OzoneClient = fake { method, _ -> if (method == "typeClient") typeClient else throw UnsupportedOperationException(method) }
        val savedIds get() = saved.map { it.identifier }
    }

    /**
     * Keys each task by its message; a second task with the same message would overwrite the
     * first, and comparing the maps ignores task order.
     */
    private fun SyncPlan.tasks() = syncTasks.associate { it.msg to it.spec }

    @Test
    fun `missing types are created after the types they depend on`() {
        // car comes first, so only the dependencies can put its creation last
        val reference = listOf(
            type("car", "vehicle", listOf("driveable"), field("home", "embed<address>")),
            type("item"), type("address"), type("driveable"), type("vehicle", "item"))
        // Only item exists on the target, so four creations are expected.
        val plan = TypeSystemSync(reference, listOf(type("item"))).getSyncPlan()

        assertEquals(listOf("car", "address", "driveable", "vehicle").associate { "Create new type \"$it\"" to SyncSpec.DO_IT }, plan.tasks())
        val target = Target()
        plan.execute(target.client)
        val order = target.savedIds
        assertEquals(setOf("car", "address", "driveable", "vehicle"), order.toSet())
        assertTrue(order.indexOf("vehicle") < order.indexOf("car"), "super type first: $order")
        assertTrue(order.indexOf("driveable") < order.indexOf("car"), "trait first: $order")
        assertTrue(order.indexOf("address") < order.indexOf("car"), "embedded type first: $order")
        assertEquals(emptyList<String>(), target.deleted)
    }

    @Test
    fun `an existing type is updated to the reference, keeping what is not synced`() {
        val common = listOf(type("item"), type("vehicle", "item"), type("driveable"))
        val reference = common + type("car", "vehicle", listOf("driveable"),
            field("brand", "string") { isIndexed = false }, field("wheels", "integer"))
        // a target type may come without its traits list
        val target = common + type("car", "item", emptyList(),
            field("brand", "string"), field("legacy", "string")).apply { traits = null }
        val plan = TypeSystemSync(reference, target).getSyncPlan()

        // There is one task per change. Deleting the target-only field legacy is SKIP by default,
        // while adds, the super type change and setting updates are DO_IT.
        assertEquals(mapOf(
            "Add trait \"driveable\" to \"car\"" to SyncSpec.DO_IT,
            "Change supertype of \"car\" from \"item\" to \"vehicle\"" to SyncSpec.DO_IT,
            "Add field \"wheels\" on \"car\"" to SyncSpec.DO_IT,
            "Delete field \"legacy\" from \"car\"" to SyncSpec.SKIP,
            "Update setting \"IsIndexed\" for field \"brand\" of type \"car\"" to SyncSpec.DO_IT,
        ), plan.tasks())

        val instance = Target()
        plan.execute(instance.client)
        // item, vehicle and driveable already match, so only car is saved, as a single descriptor
        // holding every change.
        assertEquals(listOf("car"), instance.savedIds, "types without differences are not saved")
        val car = instance.saved.single()
        assertEquals("vehicle", car.superType)
        assertEquals(listOf("driveable"), car.traits)
        // legacy survives because its deletion task was skipped.
        assertEquals(setOf("brand", "legacy", "wheels"), car.fields.map { it.identifier }.toSet(), "extra field kept by default")
        val brand = car.fields.single { it.identifier == "brand" }
        assertFalse(brand.isIndexed)
        assertEquals("string", brand.fieldType)
    }

    @Test
    fun `type filter and sync modes decide what is created, updated, deleted or skipped`() {
        // These are functions, so each TypeSystemSync gets its own lists.
        fun reference() = listOf(type("item"), type("car", "item", emptyList(), field("brand", "string"), field("color", "string")), type("truck", "item"))
        fun target() = listOf(type("item"), type("car", "item", emptyList(), field("brand", "string")), type("boat", "item"))

        // A type excluded by the filter still gets its task, marked SKIP. Extra target types are
        // deleted only because deleteExtraneousTypes is DO_IT here.
        val allButTruck = TypeSystemSync(reference(), target()).getSyncPlan(SyncMode(deleteExtraneousTypes = SyncSpec.DO_IT, typeFilter = { it != "truck" }))
        assertEquals(mapOf(
            "Create new type \"truck\"" to SyncSpec.SKIP,
            "Add field \"color\" on \"car\"" to SyncSpec.DO_IT,
            "Delete type \"boat\"" to SyncSpec.DO_IT), allButTruck.tasks())
        Target().also { allButTruck.execute(it.client) }.let {
            assertEquals(listOf("car"), it.savedIds)
            assertEquals(listOf("boat"), it.deleted)
        }

        // only truck included: car's update is skipped; extra types are not deleted by default
        val onlyTruck = TypeSystemSync(reference(), target()).getSyncPlan(SyncMode(typeFilter = { it == "truck" }))
        // Task order is creations, then updates, then deletions: truck, then car's added field,
        // then boat's deletion.
        assertEquals(listOf(SyncSpec.DO_IT, SyncSpec.SKIP, SyncSpec.SKIP), onlyTruck.syncTasks.map { it.spec })
        Target().also { onlyTruck.execute(it.client) }.let {
            assertEquals(listOf("truck"), it.savedIds)
            assertEquals(emptyList<String>(), it.deleted)
        }

        // DO_NOTHING marks every task SKIP, so execution neither saves nor deletes.
        val nothing = TypeSystemSync(reference(), target()).getSyncPlan(SyncMode.DO_NOTHING)
        assertTrue(nothing.syncTasks.all { it.spec == SyncSpec.SKIP })
        Target().also { nothing.execute(it.client) }.let { assertEquals(emptyList<String>(), it.savedIds + it.deleted) }
    }

    @Test
    fun `a difference that must not be overwritten stops the whole plan before anything runs`() {
        // brand gets a required constraint wrapped in an elements constraint, and the target's
        // brand is a long, so car's brand differs from the target's.
        fun reference() = listOf(type("item"), type("car", "item", emptyList(), field("brand", "string") { constraints = listOf(Rv3ElementsConstraint<List<Any>, Any>(Rv3RequiredConstraint<Any>())) }), type("truck", "item"))
        val target = listOf(type("item"), type("car", "item", emptyList(), field("brand", "long")))

        // by default a changed field type is an error, and the creation of truck must not run either
        val plan = TypeSystemSync(reference(), target).getSyncPlan()
        assertEquals(SyncSpec.ERROR_IF_DIFFERENT, plan.tasks()["Update setting \"FieldType\" for field \"brand\" of type \"car\""])
        assertEquals(SyncSpec.DO_IT, plan.tasks()["Create new type \"truck\""])
        val instance = Target()
        val error = assertThrows(IllegalStateException::class.java) { plan.execute(instance.client) }
        // The error message names each failing task as its message, followed by --> and the spec.
        assertTrue(error.message!!.contains("Update setting \"FieldType\" for field \"brand\" of type \"car\" --> ERROR_IF_DIFFERENT"), error.message)
        assertEquals(emptyList<String>(), instance.savedIds)

        // errorSync turns every difference into an error
        val errors = TypeSystemSync(reference(), target).errorSync
        // isNotEmpty guards the all check, which would pass on an empty list.
        assertTrue(errors.syncTasks.isNotEmpty() && errors.syncTasks.all { it.spec == SyncSpec.ERROR_IF_DIFFERENT }, errors.syncTasks.toString())
        assertThrows(IllegalStateException::class.java) { errors.execute(instance.client) }

        // two equal type systems (built separately, as read from two servers) have nothing to sync
        val same = TypeSystemSync(reference(), reference()).errorSync
        assertEquals(emptyList<SyncTask>(), same.syncTasks)
        // An empty plan runs without error; instance still holds no saves from the failed runs.
        same.execute(instance.client)
        assertEquals(emptyList<String>(), instance.savedIds)
    }
}
