/*
 * Query on a single required field, with an optional principal class that is left as a free
 * string.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("OwnPrincipalQuery")
public class Rv3OwnPrincipalQuery implements Rv3Query {

	public static final String DEFINITION_NAME = "OwnPrincipalQuery";

	@NotEmpty
	@ApiModelProperty(required = true)
	private String field;

	/**
	 * No validation annotation, so it may be null when the request omits it.
	 */
	private String principalClass;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getPrincipalClass() {
		return principalClass;
	}

	public void setPrincipalClass(String principalClass) {
		this.principalClass = principalClass;
	}
}
