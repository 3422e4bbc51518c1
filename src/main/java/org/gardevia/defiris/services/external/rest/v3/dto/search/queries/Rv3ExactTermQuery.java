package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on the exact value of a field.
 */
@ApiModel("ExactTermQuery")
public class Rv3ExactTermQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "ExactTermQuery";
}
