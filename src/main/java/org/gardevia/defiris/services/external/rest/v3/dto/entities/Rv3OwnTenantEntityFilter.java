/*
 * Entity filter that holds one required Mode. The seven modes combine the choices of own, parents
 * and children.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel("OwnTenantEntityFilter")
public class Rv3OwnTenantEntityFilter implements Rv3EntityFilter {
	public enum Mode {
		 OWN, 
		 OWN_AND_CHILDREN,
		 OWN_AND_PARENTS,
		 OWN_AND_PARENT_AND_CHILDREN,
		 CHILDREN,
		 PARENTS,
		 PARENTS_AND_CHILDREN;
	}
	
	public static final String DEFINITION_NAME = "OwnTenantEntityFilter";
	@NotNull
	@ApiModelProperty(required = true)
	private Mode mode;

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}
}
