/*
 * Marks a query written in query string syntax. It carries no fields of its own, only its model
 * name.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query written in the query string syntax.
 */
@ApiModel("QueryStringQuery")
public class Rv3QueryStringQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "QueryStringQuery";
}
