/*
 * Marks a terms aggregation in the search API. It carries no fields of its own, only its model
 * name.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.aggregations;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Aggregation;

/**
 * Aggregation of the terms of a field.
 */
@ApiModel("TermsAggregation")
public class Rv3TermsAggregation implements Rv3Aggregation {
	public static final String DEFINITION_NAME = "TermsAggregation";
}
