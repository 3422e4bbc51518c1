package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on a range of values of a field.
 */
@ApiModel("RangeQuery")
public class Rv3RangeQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "RangeQuery";
}
