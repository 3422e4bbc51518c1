/*
 * Query that compares a field on the item with a field on a principal. itemField and
 * principalField are required and must be non-empty; principalType is optional and exactMatch
 * defaults to false.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("ItemPrincipalFieldQuery")
public class Rv3ItemPrincipalFieldQuery implements Rv3Query {
	public static final String DEFINITION_NAME = "ItemPrincipalFieldQuery";

	/**
	 * Hibernate's NotEmpty rejects both null and the empty string when a validator checks this
	 * object.
	 */
	@NotEmpty
	@ApiModelProperty(required = true)
	private String itemField;

	/**
	 * Carries no validation annotation, so null is allowed here.
	 */
	private String principalType;
	
	@NotEmpty
	@ApiModelProperty(required = true)
	private String principalField;

	/**
	 * Starts false, so a request that omits it reads as false.
	 */
	private boolean exactMatch = false;

	public String getItemField() {
		return itemField;
	}

	public void setItemField(String itemField) {
		this.itemField = itemField;
	}
	
	public String getPrincipalType() {
		return principalType;
	}

	public void setPrincipalType(String principalType) {
		this.principalType = principalType;
	}
	
	public String getPrincipalField() {
		return principalField;
	}

	public void setPrincipalField(String principalField) {
		this.principalField = principalField;
	}

	public boolean isExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}
}
