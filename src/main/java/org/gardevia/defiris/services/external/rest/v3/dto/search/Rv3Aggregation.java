/*
 * Marker interface for search aggregations; Swagger reads the "$type" property to pick the
 * subtype, and only the terms aggregation is listed.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.aggregations.Rv3TermsAggregation;

@ApiModel(value = "Aggregation", discriminator = "$type", subTypes = {
		Rv3TermsAggregation.class
})
public interface Rv3Aggregation {
	// Interface fields are implicitly public static final, so this name is a constant shared with
	// implementers.
	String DEFINITION_NAME = "Aggregation";
}
