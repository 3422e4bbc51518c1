/*
 * Field filter that lists type identifiers, with a flag that by default includes subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel("TypeFieldFilter")
public class Rv3TypeFieldFilter implements Rv3FieldFilter {
	public static final String DEFINITION_NAME = "TypeFieldFilter";
	@NotEmpty
	@ApiModelProperty(required = true)
	private Set<String> typeIdentifiers;
	/**
	 * Starts true, so an instance built with the no-argument constructor includes subtypes until
	 * the flag is set to false.
	 */
	private boolean includeSubTypes = true;

	public Set<String> getTypeIdentifiers() {
		return typeIdentifiers;
	}

	public void setTypeIdentifiers(Set<String> typeIdentifiers) {
		this.typeIdentifiers = typeIdentifiers;
	}

	public boolean isIncludeSubTypes() {
		return includeSubTypes;
	}

	public void setIncludeSubTypes(boolean includeSubTypes) {
		this.includeSubTypes = includeSubTypes;
	}

}
