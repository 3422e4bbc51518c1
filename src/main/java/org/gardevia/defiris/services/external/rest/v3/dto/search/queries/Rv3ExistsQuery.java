package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on the presence of a field.
 */
@ApiModel("ExistsQuery")
public class Rv3ExistsQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "ExistsQuery";
}
