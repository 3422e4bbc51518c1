package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Entity filter on the class of the entity.
 */
@ApiModel("EntityClassFilter")
public class Rv3EntityClassFilter implements Rv3EntityFilter {
	public static final String DEFINITION_NAME = "EntityClassFilter";
}
