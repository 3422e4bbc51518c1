/*
 * Field-less item filter; only its class sets it apart from other Rv3ItemFilter types.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel("IsNotDirtyFilter")
public class Rv3IsNotDirtyFilter implements Rv3ItemFilter {
	public static final String DEFINITION_NAME = "IsNotDirtyFilter";

}
