package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Field filter with a constant answer.
 */
@ApiModel("ConstFieldFilter")
public class Rv3ConstFieldFilter implements Rv3FieldFilter {
	/**
	 * No properties: instances carry only their class, matching the "ConstFieldFilter" model name.
	 */
	public static final String DEFINITION_NAME = "ConstFieldFilter";
}
