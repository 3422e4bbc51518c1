/*
 * A concrete generic subclass of the search-result DTO whose Swagger-description and
 * result-writing hooks all throw UnsupportedOperationException, so its instances can carry results
 * but cannot describe or write them.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.stream.JsonWriter

import io.swagger.models.properties.Property

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult

internal class GenericRv3SearchResult<T> : Rv3SearchResult<T>() {
    override fun getSwaggerDefinitionIdentifier(itemDefinitionName: String?): String {
        throw UnsupportedOperationException()
    }

    override fun getResultSwaggerProperty(itemDefinitionName: String?): Property {
        throw UnsupportedOperationException()
    }

    /**
     * Declared to return Nothing because the body can only throw.
     */
    override fun writeResult(out: JsonWriter?, result: T): Nothing {
        throw UnsupportedOperationException()
    }
}
