/*
 * Query that matches a field against a set of values. The field must be non-empty, the values must
 * be non-null, and case-insensitive matching is off by default.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("TermsQuery")
public class Rv3TermsQuery implements Rv3Query {

	public static final String DEFINITION_NAME = "TermsQuery";

	@NotEmpty
	@ApiModelProperty(required = true)
	private String field;

	/**
	 * Typed as Object, so a single value or a JSON array both bind here; only a missing value
	 * fails NotNull.
	 */
	@NotNull
	@ApiModelProperty(required = true)
	private Object values;
	/**
	 * Defaults to false, meaning matching is case-sensitive unless the request sets it to true.
	 */
	private boolean ignoreCase = false;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Object getValues() {
		return values;
	}

	public void setValues(Object values) {
		this.values = values;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}
}
