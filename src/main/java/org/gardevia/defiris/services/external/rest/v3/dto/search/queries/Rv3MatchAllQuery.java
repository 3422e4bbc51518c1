/*
 * Query with no fields: the type alone says that every item matches.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("MatchAllQuery")
public class Rv3MatchAllQuery implements Rv3Query {
	/**
	 * Carries nothing but its definition name; the type alone defines the query.
	 */
	public static final String DEFINITION_NAME = "MatchAllQuery";
}
