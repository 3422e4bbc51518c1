/*
 * Search result whose items are raw Gson JSON objects. It plugs into Rv3SearchResult by supplying
 * an object property for Swagger, a definition name built from the item's name, and a writer that
 * streams each object unchanged.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import com.google.gson.JsonObject;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.Property;

import java.io.IOException;

@ApiModel("RawSearchResult")
public class Rv3RawSearchResult extends Rv3SearchResult<JsonObject> {

	public static final String DEFINITION_NAME = "RawSearchResult";

	@Override
	protected Property getResultSwaggerProperty(String itemDefinitionName) {
		// Items are documented only as a generic object, because raw results carry no fixed
		// schema.
		return new ObjectProperty();
	}

	@Override
	public String getSwaggerDefinitionIdentifier(String itemDefinitionName) {
		// An item definition "Person" gives the identifier "PersonRawSearchResult".
		return itemDefinitionName + DEFINITION_NAME;
	}

	@Override
	protected void writeResult(JsonWriter out, JsonObject value) throws IOException {
		// Gson's Streams.write copies the whole JSON tree to the writer as-is, with no field
		// filtering or renaming.
		Streams.write(value, out);
	}

}
