/*
 * Marker for global filters, whose only listed model subtype is Rv3BoolGlobalFilter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3GlobalFilter.DEFINITION_NAME, parent = Rv3Filter.class, subTypes = Rv3BoolGlobalFilter.class)
public interface Rv3GlobalFilter extends Rv3Filter {
	String DEFINITION_NAME = "GlobalFilter";
}
