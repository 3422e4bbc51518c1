/*
 * Search result whose items are bare UUIDs. It plugs into Rv3SearchResult by supplying the Swagger
 * property for one item, a definition name, and the way to write one item to JSON.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.UUIDProperty;

import java.io.IOException;
import java.util.UUID;

@ApiModel("IdsSearchResult")
public class Rv3IdsSearchResult extends Rv3SearchResult<UUID> {

	public static final String DEFINITION_NAME = "IdsSearchResult";

	@Override
	protected Property getResultSwaggerProperty(String itemDefinitionName) {
		// Every item is documented as a UUID property, whatever item definition name is passed in.
		return new UUIDProperty();
	}

	@Override
	public String getSwaggerDefinitionIdentifier(String itemDefinitionName) {
		// Prefixes the item definition name, so an item definition "Person" gives the identifier
		// "PersonIdsSearchResult".
		return itemDefinitionName + DEFINITION_NAME;
	}

	@Override
	protected void writeResult(JsonWriter out, UUID value) throws IOException {
		// Writes the UUID as a JSON string in its canonical form; the value must not be null,
		// since toString is called on it.
		out.value(value.toString());
	}

}
