/*
 * Checks the Gson that OzoneClientImpl builds, covering how items and REST DTOs move between
 * objects and JSON. Annotated items are picked by their "type" field and polymorphic DTOs by a
 * "$type" field. Generic items go through GenericTypeAdapter, which looks up every field in a
 * TypeCache obtained from the TypeClient. Written output is parsed back into a JsonObject, so the
 * tests can check which keys are present or null, whatever the key order.
 */
package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.TypeClient
import com.gardevia.ozone.api.client.cache.TypeCache
import com.gardevia.ozone.api.client.utils.GenericTypeAdapter
import com.gardevia.ozone.testing.fake
import com.gardevia.ozone.testing.field
import com.gardevia.ozone.testing.type
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.time.Instant
import java.util.UUID
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.api.model.ItemMeta
import org.gardevia.defiris.api.model.LogItem
import org.gardevia.defiris.api.model.State
import org.gardevia.defiris.constants.Permissions
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3ItemViewPermission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientGsonTest {
    // no call is made: the client only connects when a request is sent
    private val gson = OzoneClientImpl(OzoneProperties(url = "http://127.0.0.1:1")).gson()
    /**
     * One fixed UUID is used both inside the JSON texts and in the expected values, so ids that
     * are read back can be compared with equals.
     */
    private val id = UUID.fromString("0b0b5c4e-0000-4000-8000-000000000001")

    /**
     * Serializes with the client's Gson and parses the text back, so assertions see keys, JSON
     * nulls and values rather than formatting; it fails for any value that does not serialize to a
     * JSON object.
     */
    private fun json(value: Any?) = JsonParser.parseString(gson.toJson(value)).asJsonObject

    @Test
    fun `an annotated item is read as its class from the type discriminator, and unset item fields are dropped`() {
        val fromServer = """{"id":"$id","type":"logItem","_meta":{"state":"OK"},"date":"2024-05-01T10:00:00Z","severity":"WARN","message":"disk full"}"""
        // Reading the same text as the base class, as the interface and as the concrete class must
        // give a LogItem each time, so the "type" value chooses the result, not the requested
        // class.
        for (asType in listOf(Item::class.java, IItem::class.java, LogItem::class.java)) {
            val read = gson.fromJson(fromServer, asType)
            assertTrue(read is LogItem, "read as ${asType.simpleName} gives ${read.javaClass}")
            read as LogItem
            assertEquals(id, read.id)
            assertEquals(State.OK, read.meta!!.state)
            assertEquals(Instant.parse("2024-05-01T10:00:00Z"), read.date)
            assertEquals("disk full", read.message)
        }
        // an unknown type still reads, as the requested class
        assertEquals(Item::class.java, gson.fromJson("""{"type":"spaceship","name":"x"}""", Item::class.java).javaClass)

        val log = LogItem(date = Instant.parse("2024-05-01T10:00:00Z"), severity = "ERROR")
        val written = json(log)
        // The listed item fields are left out when null, yet message is written as JSON null, so
        // leaving nulls out applies only to these fields.
        for (dropped in listOf("id", "version", "_meta", "traits", "deleted", "tenant", "creationUser", "modificationUser"))
            assertFalse(written.has(dropped), "null $dropped is dropped: $written")
        assertTrue(written["message"].isJsonNull, "other null fields are written as null: $written")
        assertEquals("ERROR", written["severity"].asString)
        assertEquals("2024-05-01T10:00:00Z", written["date"].asString)
        log.id = id
        log.meta = ItemMeta(state = State.OK)
        json(log).let {
            assertEquals(id.toString(), it["id"].asString)
            assertEquals("OK", it["_meta"].asJsonObject["state"].asString)
        }
        // the class's type identifier is written when the item has none, so the item reads back as its class
        assertEquals("logItem", written["type"]?.takeUnless { it.isJsonNull }?.asString, "type of a new LogItem: $written")
        // Round trip: the written type lets a read as Item come back as a LogItem.
        assertTrue(gson.fromJson(gson.toJson(log), Item::class.java) is LogItem)
    }

    @Test
    fun `polymorphic DTOs carry their class in $type`() {
        val query = Rv3TermQuery().apply { field = "name"; value = "bob" }
        val request = json(Rv3SearchRequest().apply { this.query = query })
        // ${'$'} puts a literal dollar sign into the raw string. The expected object also holds
        // ignoreCase as false and the class name under $type, and JsonObject equality does not
        // depend on key order.
        assertEquals(JsonParser.parseString("""{"field":"name","value":"bob","ignoreCase":false,"${'$'}type":"TermQuery"}"""), request["query"])
        val read = gson.fromJson(request["query"], Rv3Query::class.java)
        assertTrue(read is Rv3TermQuery)
        assertEquals("bob", (read as Rv3TermQuery).value)
        // Without $type, the abstract Rv3Query has no class to pick, so the read fails.
        assertThrows(JsonParseException::class.java) { gson.fromJson("""{"field":"name","value":"bob"}""", Rv3Query::class.java) }

        // a permission nested in a user, itself holding a query as its filter
        val user = json(Rv3User().apply { login = "bob"; grants = setOf(Rv3ItemViewPermission().apply { filter = query }) })
        val grant = user["grants"].asJsonArray.single().asJsonObject
        // $type is written for an element of a set field and, one level down, for the query held
        // as that element's filter.
        assertEquals("ItemViewPermission", grant["\$type"].asString)
        assertEquals("TermQuery", grant["filter"].asJsonObject["\$type"].asString)
        val readGrant = gson.fromJson(user, Rv3User::class.java).grants.single()
        assertTrue(readGrant is Rv3ItemViewPermission)
        assertEquals(Permissions.PermissionType.ITEM_VIEW, readGrant.type)
        assertEquals("name", (readGrant.filter as Rv3TermQuery).field)
    }

    @Test
    fun `a generic item is read and written field by field through the type cache`() {
        // car extends item and takes wheels from the trait driveable; its own fields cover a date,
        // a list and a reference, one for each value kind checked below.
        val types = TypeCache(listOf(
            type("item", fields = arrayOf(field("name", "string"))),
            type("driveable", fields = arrayOf(field("wheels", "integer"))),
            type("car", "item", listOf("driveable"), field("built", "date"), field("tags", "list<string>"), field("owner", "ref<user>"))))
        // The adapter may call only getTypeCache; any other call throws, so the test fails if the
        // adapter needs anything more.
        val typeClient: TypeClient = fake { method, _ -> if (method == "getTypeCache") types else throw UnsupportedOperationException(method) }
        val adapter = GenericTypeAdapter(gson, typeClient)

        val car = adapter.fromJson("""{"id":"$id","type":"car","_meta":{"state":"OK"},"name":"Bluebird","wheels":4,"built":"2020-01-02T03:04:05Z","tags":["fast"],"owner":"$id"}""")
        assertEquals(id, car.id)
        assertEquals(State.OK, car.meta!!.state)
        assertEquals("Bluebird", car.name)
        // A plain Gson read of an untyped number gives a Double; here the integer field type makes
        // it an Int.
        assertEquals(4, car["wheels"], "integer read as Int, from the trait")
        assertEquals(Instant.parse("2020-01-02T03:04:05Z"), car["built"])
        assertEquals(listOf("fast"), car["tags"])
        assertEquals(id, car["owner"])

        // Only the keys of expected are checked, so an extra key in written does not fail the
        // test.
        val written = JsonParser.parseString(adapter.toJson(car)).asJsonObject
        val expected = JsonParser.parseString("""{"id":"$id","type":"car","name":"Bluebird","wheels":4,"built":"2020-01-02T03:04:05Z","tags":["fast"],"owner":"$id"}""").asJsonObject
        expected.entrySet().forEach { (key, value) -> assertEquals(value, written[key], "$key in $written") }

        // A field missing from the type and its traits fails the read, with type and field named
        // in the message; writing such a field fails the same way, and so does reading an unknown
        // type.
        val unknownField = assertThrows(IllegalStateException::class.java) { adapter.fromJson("""{"type":"car","color":"red"}""") }
        assertEquals("Unknown field car.color", unknownField.message)
        assertThrows(IllegalStateException::class.java) { adapter.toJson(GenericItem(mutableMapOf("type" to "car", "color" to "red"))) }
        assertEquals("Unknown type boat", assertThrows(IllegalStateException::class.java) { adapter.fromJson("""{"type":"boat"}""") }.message)
    }
}
