/*
 * Carries a username and password as a serializable bean, which bean validation rejects when
 * either one is empty. The API model is published under the name held in DEFINITION_NAME.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Credentials of a user login.
 */
@ApiModel(Rv3LoginAsUserCredentials.DEFINITION_NAME)
public class Rv3LoginAsUserCredentials implements Serializable {
	public static final String DEFINITION_NAME = "LoginAsUserCredentials";
	/**
	 * NotEmpty fails on null as well as on an empty string.
	 */
	@NotEmpty
	@ApiModelProperty(required = true)
	private String username;
	@NotEmpty
	@ApiModelProperty(required = true)
	private String password;

	/**
	 * Leaves both fields null, so the object fails validation until both setters have been called.
	 */
	public Rv3LoginAsUserCredentials() {
	}

	public Rv3LoginAsUserCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
