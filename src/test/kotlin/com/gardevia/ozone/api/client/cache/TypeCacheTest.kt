package com.gardevia.ozone.api.client.cache

import com.gardevia.ozone.testing.field
import com.gardevia.ozone.testing.type
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TypeCacheTest {

    // item <- vehicle <- car <- sportsCar; car has the trait driveable, sportsCar also convertible
    private fun types() = listOf(
        type("item", fields = arrayOf(field("name", "string"))),
        type("driveable", fields = arrayOf(field("wheels", "integer"), field("label", "string"))),
        type("convertible", fields = arrayOf(field("roof", "boolean"))),
        type("vehicle", "item", fields = arrayOf(field("label", "localizedstring"), field("speed", "double"))),
        type("car", "vehicle", listOf("driveable"), field("brand", "string"), field("speed", "long")),
        type("sportsCar", "car", listOf("convertible")),
    )

    @Test
    fun `root type, sub types, traits and abstract types follow the hierarchy`() {
        val cache = TypeCache(types())
        assertEquals("item", cache.rootType.descriptor.identifier)
        // Only direct sub types: car is not listed under item.
        assertEquals(setOf("vehicle"), cache.rootType.subTypes.map { it.descriptor.identifier }.toSet())
        // a type using a trait is among the trait's sub types too, as `oz types` prints them
        assertEquals(setOf("car"), cache["driveable"]!!.subTypes.map { it.descriptor.identifier }.toSet())
        assertEquals(setOf("driveable"), cache["car"]!!.allTraits)
        assertEquals(setOf("driveable", "convertible"), cache["sportsCar"]!!.allTraits)
        // A super type gets none of its sub types' traits.
        assertEquals(emptySet<String>(), cache["vehicle"]!!.allTraits)
        // a type without a super type is abstract (a trait), except item
        assertTrue(cache["driveable"]!!.isAbstract)
        assertFalse(cache["item"]!!.isAbstract)
        assertFalse(cache["car"]!!.isAbstract)
        // An unknown identifier gives null, not an exception.
        assertNull(cache["boat"])
    }

    @Test
    fun `all fields are inherited from super types and traits, nearest definition wins`() {
        val cache = TypeCache(types())
        val car = cache["car"]!!
        // Union of the fields of item, vehicle, car and the trait driveable.
        assertEquals(setOf("name", "wheels", "label", "speed", "brand"), car.allFields.keys)
        assertEquals("long", car["speed"]!!.fieldType, "own field overrides the super type's")
        assertEquals("localizedstring", car["label"]!!.fieldType, "super type field overrides the trait's")
        assertEquals("integer", car["wheels"]!!.fieldType)
        assertNull(car["color"])
        // inherited through several levels, and the sub type's own trait is added
        val sportsCar = cache["sportsCar"]!!
        assertEquals(setOf("name", "wheels", "label", "speed", "brand", "roof"), sportsCar.allFields.keys)
        // sportsCar has no speed of its own, so car's long is the nearest definition.
        assertEquals("long", sportsCar["speed"]!!.fieldType)
        // the super type is unaffected by its sub types
        assertEquals(setOf("name", "label", "speed"), cache["vehicle"]!!.allFields.keys)
    }

    @Test
    fun `isDescendantOf follows the super type chain and the traits`() {
        // The graph gives predecessors in no fixed order, so check on several fresh caches.
        repeat(30) {
            val cache = TypeCache(types())
            val (item, vehicle, car, driveable) = listOf("item", "vehicle", "car", "driveable").map { cache[it]!! }
            // A type counts as its own descendant.
            assertTrue(car.isDescendantOf(car))
            assertTrue(car.isDescendantOf(vehicle), "car extends vehicle")
            assertTrue(car.isDescendantOf(item), "car extends vehicle extends item")
            assertTrue(car.isDescendantOf(driveable), "car has the trait driveable")
            assertTrue(cache["sportsCar"]!!.isDescendantOf(driveable), "trait of the super type")
            assertFalse(vehicle.isDescendantOf(car))
            assertFalse(item.isDescendantOf(vehicle))
            // Traits of sub types do not flow up to the super type.
            assertFalse(vehicle.isDescendantOf(driveable))
        }
    }
}
