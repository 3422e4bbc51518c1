/*
 * Item filter with no fields, so an instance carries nothing but its type.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel("IsNewFilter")
public class Rv3IsNewFilter implements Rv3ItemFilter {
	static final String DEFINITION_NAME = "IsNewFilter";

}
