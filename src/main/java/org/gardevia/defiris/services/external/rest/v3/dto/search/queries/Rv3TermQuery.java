/*
 * Matches one field against one value. Validation requires a non-empty field name and a non-null
 * value, and the value may be of any type.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Matches a field against one value.
 */
@ApiModel("TermQuery")
public class Rv3TermQuery implements Rv3Query {

	public static final String DEFINITION_NAME = "TermQuery";

	@NotEmpty
	@ApiModelProperty(required = true)
	private String field;

	@NotNull
	@ApiModelProperty(required = true)
	private Object value;

	/**
	 * The flag is a primitive, so when it is never set it stays false rather than null.
	 */
	private boolean ignoreCase = false;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}
}
