/*
 * Type filter that lists type identifiers with a subtype flag. Unlike Rv3TypeFieldFilter, the set
 * carries no constraint and the flag defaults to false.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Set;

@ApiModel("TypeMatchFilter")
public class Rv3TypeMatchFilter implements Rv3TypeFilter {
	static final String DEFINITION_NAME = "TypeMatchFilter";
	/**
	 * May be null or empty; no constraint is declared.
	 */
	private Set<String> typeIdentifiers;
	private boolean allowSubTypes;

	public Set<String> getTypeIdentifiers() {
		return typeIdentifiers;
	}

	public void setTypeIdentifiers(Set<String> typeIdentifiers) {
		this.typeIdentifiers = typeIdentifiers;
	}

	public boolean isAllowSubTypes() {
		return allowSubTypes;
	}

	public void setAllowSubTypes(boolean allowSubTypes) {
		this.allowSubTypes = allowSubTypes;
	}

}
