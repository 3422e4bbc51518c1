/*
 * Query that selects items by type. It takes a non-empty set of type identifiers and a flag for
 * whether subtypes count as well.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("TypeQuery")
public class Rv3TypeQuery implements Rv3Query {

	public static final String DEFINITION_NAME = "TypeQuery";

	/**
	 * NotEmpty applied to a collection rejects both a null set and a set with no elements; the set
	 * removes duplicate identifiers.
	 */
	@NotEmpty
	@ApiModelProperty(required = true)
	private Set<String> typeIdentifiers;

	/**
	 * A primitive boolean is never null and reads false when the request omits it.
	 */
	@NotNull
	@ApiModelProperty(required = true)
	private boolean includeSubTypes;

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
