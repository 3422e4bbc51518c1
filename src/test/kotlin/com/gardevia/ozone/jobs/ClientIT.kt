/*
 * Runs the client's type and item operations against an OzoneStubServer loaded from data.json.
 * Camera is turned into a type descriptor and saved. Instances are then saved, found, searched,
 * patched and deleted through the item client, with checks on the server's store and on what comes
 * back.
 */
package com.gardevia.ozone.jobs

import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.stub.OzoneStubServer
import java.io.File
import org.gardevia.defiris.api.annotation.OzoneField
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RegexpConstraint
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/**
 * lens carries a regexp that becomes a constraint on the saved type; zoom's initial value 1
 * becomes the field default.
 */
@OzoneType(typeIdentifier = "camera")
class Camera(@OzoneField(regexp = "[a-z]+") var lens: String? = null, var zoom: Int = 1) : Item()

/**
 * The client library's jobs, from code, against the stand-in server.
 */
class ClientIT {
    /**
     * JUnit creates a new instance for each test, so each test starts a server from the same data,
     * and stop ends it.
     */
    private val server = OzoneStubServer(File("stubs/ozone-server/data.json").readText()).start()
    /**
     * modelPackages names Camera's package, which lets results of type camera come back as Camera
     * even when Item is requested.
     */
    private val client = OzoneClientImpl(OzoneProperties(url = server.url, username = "admin", password = "admin",
            alwaysLogin = true, modelPackages = listOf(Camera::class.java.`package`.name)))

    @AfterEach
    fun stop() = server.stop()

    private fun saveTypes() = client.typeClient().descriptors(listOf(Camera::class), false).forEach { client.typeClient().save(it) }

    @Test
    fun typesFromCode() {
        saveTypes()
        val camera = server.store.types["camera"]!!
        assertEquals("item", camera.superType)
        val fields = camera.fields.associateBy { it.identifier }
        assertEquals("string", fields["lens"]!!.fieldType)
        assertEquals(listOf(Rv3RegexpConstraint<Any>("[a-z]+")), fields["lens"]!!.constraints)
        // The default is compared as a Double, whatever Number class it was read as.
        assertEquals(1.0, (fields["zoom"]!!.defaultValue as Number).toDouble())
    }

    @Test
    fun itemsFromCode() {
        saveTypes()
        val items = client.itemClient()
        val saved = items.save("camera", Camera(lens = "wide").apply { name = "c1" }, Camera::class.java)
        assertEquals("wide", items.findOne("camera", saved.id!!, Camera::class.java)!!.lens)
        // Searching the item type with Item as the class still returns a Camera.
        val found = items.search("item", Rv3SearchRequest().apply { query = Rv3TermQuery().apply { field = "lens"; value = "wide" } }, Item::class.java)
        assertEquals(1L, found.total)
        assertEquals("wide", (found.results.single() as Camera).lens)
        assertEquals("tele", items.patch("camera", mapOf("id" to saved.id, "lens" to "tele"), Camera::class.java).lens)
        // The patch named only id and lens, so name keeps its value.
        assertEquals("c1", items.findOne("camera", saved.id!!, Camera::class.java)!!.name)
        items.delete("camera", saved.id!!)
        assertNull(items.findOne("camera", saved.id!!, Camera::class.java))
    }
}
