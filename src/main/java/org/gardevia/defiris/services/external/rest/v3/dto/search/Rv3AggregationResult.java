/*
 * Marker interface for aggregation results; the Swagger model uses "$type" as its discriminator
 * but lists no subtypes here.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "AggregationResult", discriminator = "$type")
public interface Rv3AggregationResult {
	String DEFINITION_NAME = "AggregationResult";
}
