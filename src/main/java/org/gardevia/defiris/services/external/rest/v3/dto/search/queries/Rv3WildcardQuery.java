/*
 * Wildcard pattern query on one field. The field and the pattern must both be non-empty, and the
 * ignoreCase and analyzed switches both default to false.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("WildcardQuery")
public class Rv3WildcardQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "WildcardQuery";

	@NotEmpty
	@ApiModelProperty(required = true)
	private String field;

	/**
	 * NotEmpty rejects a null or empty pattern, so a query always has some pattern to apply.
	 */
	@NotEmpty
	@ApiModelProperty(required = true)
	private String wildcard;

	/**
	 * Both flags are primitive booleans, so a request that leaves them out reads as false for
	 * each.
	 */
	private boolean ignoreCase = false;
	private boolean analyzed = false;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getWildcard() {
		return wildcard;
	}

	public void setWildcard(String wildcard) {
		this.wildcard = wildcard;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public boolean isAnalyzed() {
		return analyzed;
	}

	public void setAnalyzed(boolean analyzed) {
		this.analyzed = analyzed;
	}
}
