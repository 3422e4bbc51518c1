/*
 * Marker for filters on fields; the model lists Rv3BoolFieldFilter, Rv3ConstFieldFilter and
 * Rv3TypeFieldFilter as its subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3FieldFilter.DEFINITION_NAME, parent = Rv3Filter.class, subTypes = { Rv3BoolFieldFilter.class, Rv3ConstFieldFilter.class, Rv3TypeFieldFilter.class})
public interface Rv3FieldFilter extends Rv3Filter {
	String DEFINITION_NAME = "FieldFilter";
}
