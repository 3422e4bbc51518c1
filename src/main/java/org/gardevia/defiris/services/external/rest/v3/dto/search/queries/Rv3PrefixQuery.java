package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on the prefix of a field.
 */
@ApiModel("PrefixQuery")
public class Rv3PrefixQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "PrefixQuery";
}
