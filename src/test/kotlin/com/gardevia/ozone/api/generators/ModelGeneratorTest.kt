/*
 * Tests ModelGenerator, which writes one source file per type into a directory for a given
 * package, in Kotlin or TypeScript. generateModels takes the descriptors, a set of included types
 * and a set of excluded types. The tests check which files come out, plus snippets of their text:
 * imports, class headers, field declarations, and how super types, traits and embedded types are
 * referenced.
 */
package com.gardevia.ozone.api.generators

import com.gardevia.ozone.testing.field
import com.gardevia.ozone.testing.type
import java.nio.file.Files
import java.nio.file.Path
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RequiredConstraint
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ModelGeneratorTest {
    private val pkg = "com.example.model"

    // car extends vehicle extends item, uses the trait taggable and embeds address; dinghy extends boat
    private val types = listOf(
        type("item", fields = arrayOf(field("name", "string"))),
        type("address", fields = arrayOf(field("street", "string"))),
        type("taggable", fields = arrayOf(field("tags", "list<string>"))),
        type("vehicle", "item", fields = arrayOf(field("speed", "double"))),
        type("car", "vehicle", listOf("taggable"),
            field("brand", "string") { constraints = listOf(Rv3RequiredConstraint<Any>()) },
            field("home", "embed<address>"), field("owner", "ref<user>"), field("built", "date")),
        type("boat", "item", fields = arrayOf(field("hull", "string"))),
        type("dinghy", "boat"),
    )
    // outside item's tree: an interface with a parent and a trait
    private val postal = type("postal", "address", listOf("taggable"), field("unit", "storageunit"))

    /**
     * Files.list holds a directory handle, so the stream is closed with use; the result is the set
     * of file names.
     */
    private fun files(dir: Path) = Files.list(dir).use { s -> s.map { it.fileName.toString() }.toList().toSet() }

    @Test
    fun `kotlin models of the included types and of everything they depend on`(@TempDir dir: Path) {
        // Only car is included, so the files are car and what it depends on: its super type, trait
        // and embedded type. There is no file for item, boat, dinghy or the referenced user.
        ModelGenerator(Kotlin()).generateModels(dir, pkg, types, setOf("car"), emptySet())

        assertEquals(setOf("Car.kt", "Vehicle.kt", "Taggable.kt", "Address.kt"), files(dir))
        val car = Files.readString(dir.resolve("Car.kt"))
        assertTrue(car.startsWith("package $pkg\n"), car)
        for (import in listOf("java.time.Instant", "java.util.UUID", "org.gardevia.defiris.api.annotation.OzoneType"))
            assertTrue(car.contains("import $import\n"), "$import in\n$car")
        assertTrue(car.contains("@OzoneType(\"car\")\nclass Car("), car)
        // A required constraint still gives a nullable Kotlin property with a null default.
        assertTrue(car.contains("var brand: String? = null"), car)
        assertTrue(car.contains("var built: Instant? = null"), car)
        assertTrue(car.contains("var home: Address? = null"), car)
        assertTrue(car.contains("var owner: UUID? = null"), car)
        assertTrue(car.contains("override var tags: List<String>? = null"), "trait field overrides the interface's\n$car")
        // The trait interface comes before the super type's constructor call.
        assertTrue(car.endsWith(") : Taggable, Vehicle()"), car)

        val vehicle = Files.readString(dir.resolve("Vehicle.kt"))
        // vehicle's super type item maps to the library's Item class, which is imported, not
        // generated.
        assertTrue(vehicle.contains("import org.gardevia.defiris.api.model.Item\n"), vehicle)
        assertTrue(vehicle.contains("open class Vehicle("), "a type with sub types is open\n$vehicle")
        assertTrue(vehicle.endsWith(") : Item()"), vehicle)
        val taggable = Files.readString(dir.resolve("Taggable.kt"))
        assertTrue(taggable.contains("interface Taggable{\n        var tags: List<String>?\n}"), "a trait is an interface\n$taggable")
        // A separate directory keeps postal's files apart from the car run.
        ModelGenerator(Kotlin()).generateModels(dir.resolve("postal"), pkg, types + postal, setOf("postal"), emptySet())
        val postalSource = Files.readString(dir.resolve("postal/Postal.kt"))
        // postal lies outside item's tree, so it becomes an interface extending its trait and its
        // parent; storageunit becomes UUID.
        assertTrue(postalSource.contains("interface Postal : Taggable, Address{\n") && postalSource.contains("var unit: UUID?\n"), postalSource)

        // A field type the generator does not know, here hologram, fails the run.
        assertThrows(IllegalStateException::class.java) {
            ModelGenerator(Kotlin()).generateModels(dir, pkg, listOf(type("item"), type("odd", "item", fields = arrayOf(field("x", "hologram")))), emptySet(), emptySet())
        }
    }

    @Test
    fun `typescript models of all but the excluded types and their dependants`(@TempDir dir: Path) {
        // No included types means all types; excluding boat also drops dinghy, which extends it.
        ModelGenerator(TypeScript()).generateModels(dir, pkg, types, emptySet(), setOf("boat"))

        // Unlike in the Kotlin run, Item gets a file here.
        assertEquals(setOf("Item.ts", "Car.ts", "Vehicle.ts", "Taggable.ts", "Address.ts"), files(dir))
        val item = Files.readString(dir.resolve("Item.ts"))
        // Item.ts re-exports every other generated module.
        assertEquals(setOf("Address", "Taggable", "Vehicle", "Car"), Regex("export \\* from './(\\w+)'").findAll(item).map { it.groupValues[1] }.toSet())

        val car = Files.readString(dir.resolve("Car.ts"))
        for (name in listOf("Address", "Taggable", "Vehicle"))
            assertTrue(car.contains("import { $name } from './$name'\n"), "$name in\n$car")
        // UUID, Instant and OzoneType come from the Item module.
        assertTrue(car.contains("import { Item, UUID, Instant, OzoneType } from './Item'"), car)
        assertTrue(car.contains("@OzoneType('car')\nexport class Car extends Vehicle implements Taggable {\n"), car)
        // brand is required and has no default, so it is the one field without a question mark.
        assertTrue(car.contains("\tbrand: string\n"), "required without default is not optional\n$car")
        for (optional in listOf("built?: Instant", "home?: Address", "owner?: UUID", "tags?: string[]"))
            assertTrue(car.contains("\t$optional\n"), "$optional in\n$car")
        // Each class gets a copy constructor that passes src to super and copies fields from it,
        // tags included.
        assertTrue(car.contains("constructor(src: Car) {\n\t\tsuper(src)\n"), car)
        assertTrue(car.contains("\t\tthis.tags = src.tags\n"), car)

        val address = Files.readString(dir.resolve("Address.ts"))
        // Types outside item's tree become interfaces without the OzoneType decorator.
        assertTrue(address.contains("export interface Address {\n\tstreet?: string\n}"), address)
        assertFalse(address.contains("@OzoneType"), address)
        assertTrue(Files.readString(dir.resolve("Vehicle.ts")).contains("export class Vehicle extends Item {"))
        ModelGenerator(TypeScript()).generateModels(dir.resolve("postal"), pkg, types + postal, setOf("postal"), emptySet())
        val postalSource = Files.readString(dir.resolve("postal/Postal.ts"))
        // Here the parent comes before the trait, the reverse of the Kotlin header, and the
        // trait's field is listed in the interface body.
        assertTrue(postalSource.contains("export interface Postal extends Address, Taggable {\n\ttags?: string[]\n\tunit?: UUID\n}"), postalSource)
    }
}
