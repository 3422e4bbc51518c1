/*
 * Base interface for item filters; the Swagger annotation documents four subtypes under the
 * Rv3Filter parent.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(
		value = "ItemFilter",
		parent = Rv3Filter.class,
		subTypes = {
			Rv3BoolItemFilter.class,
			Rv3QueriableItemFilter.class,
			Rv3IsNewFilter.class,
			Rv3IsNotDirtyFilter.class,
		}
	)
public interface Rv3ItemFilter extends Rv3Filter {
	static final String DEFINITION_NAME = "ItemFilter";
}
