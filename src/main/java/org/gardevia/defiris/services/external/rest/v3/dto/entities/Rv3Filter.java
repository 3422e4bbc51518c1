/*
 * Root of every filter model; the $type property selects among the global, entity, item, file and
 * field filter families.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3Filter.DEFINITION_NAME, discriminator = "$type", subTypes = { Rv3GlobalFilter.class, Rv3EntityFilter.class, Rv3ItemFilter.class, Rv3FileFilter.class, Rv3FieldFilter.class })
public interface Rv3Filter {
	String DEFINITION_NAME = "Filter";
}
