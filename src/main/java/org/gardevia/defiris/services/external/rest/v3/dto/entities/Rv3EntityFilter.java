/*
 * Marker for filters on entities; the model lists the bool, class and own-tenant entity filters as
 * its subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3EntityFilter.DEFINITION_NAME, parent = Rv3Filter.class, subTypes = { Rv3BoolEntityFilter.class, Rv3EntityClassFilter.class, Rv3OwnTenantEntityFilter.class })
public interface Rv3EntityFilter extends Rv3Filter {
	String DEFINITION_NAME = "EntityFilter";
}
