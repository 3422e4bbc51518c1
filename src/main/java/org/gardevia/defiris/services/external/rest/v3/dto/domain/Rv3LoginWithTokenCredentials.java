/*
 * Carries a single login token as a serializable bean, which bean validation rejects when the
 * token is null or empty.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Credentials of a login with a token.
 */
@ApiModel(Rv3LoginWithTokenCredentials.DEFINITION_NAME)
public class Rv3LoginWithTokenCredentials implements Serializable {
	public static final String DEFINITION_NAME = "LoginWithTokenCredentials";
	@NotEmpty
	@ApiModelProperty(required = true)
	private String token;

	/**
	 * Leaves the token null, so the object fails validation until setToken is called.
	 */
	public Rv3LoginWithTokenCredentials() {
	}

	public Rv3LoginWithTokenCredentials(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
