package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Filter over types; its documented subtypes are Rv3BoolTypeFilter and Rv3TypeMatchFilter.
 */
@ApiModel(value = "TypeFilter", parent = Rv3Filter.class, subTypes = {Rv3BoolTypeFilter.class, Rv3TypeMatchFilter.class})
public interface Rv3TypeFilter extends Rv3Filter {
	static final String DEFINITION_NAME = "TypeFilter";
}
