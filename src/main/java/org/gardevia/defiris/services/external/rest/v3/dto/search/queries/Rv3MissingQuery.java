package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on the absence of a field.
 */
@ApiModel("MissingQuery")
public class Rv3MissingQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "MissingQuery";
}
