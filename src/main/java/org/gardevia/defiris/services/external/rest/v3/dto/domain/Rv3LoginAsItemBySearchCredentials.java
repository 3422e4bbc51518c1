/*
 * Login request that selects an item through a search query and proves access with a secret. Bean
 * Validation rejects a null query, cascades into the query's own constraints through @Valid, and
 * rejects a null or empty secret. Swagger marks both fields as required.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3LoginAsItemBySearchCredentials.DEFINITION_NAME)
public class Rv3LoginAsItemBySearchCredentials implements Serializable {
	public static final String DEFINITION_NAME = "LoginAsItemBySearchCredentials";
	@NotNull
	@ApiModelProperty(required = true)
	@Valid
	private Rv3Query query;
	@NotEmpty
	@ApiModelProperty(required = true)
	private String secret;

	public Rv3Query getQuery() {
		return query;
	}

	public void setQuery(Rv3Query query) {
		this.query = query;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
