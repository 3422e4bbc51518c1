package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on a field matching a regular expression.
 */
@ApiModel("RegexpQuery")
public class Rv3RegexpQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "RegexpQuery";
}
