/*
 * Marks a query on item ids. It carries no fields of its own, only its model name.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Query on item ids.
 */
@ApiModel("IdsQuery")
public class Rv3IdsQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "IdsQuery";
}
