/*
 * Marks a query for items like a given one. It carries no fields of its own, only its model name.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on items like a given one.
 */
@ApiModel("MoreLikeThisQuery")
public class Rv3MoreLikeThisQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "MoreLikeThisQuery";
}
