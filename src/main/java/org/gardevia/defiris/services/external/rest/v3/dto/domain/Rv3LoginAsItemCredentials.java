/*
 * Login request that names an item by UUID together with a secret. Bean Validation requires a
 * non-null itemId and a secret that is neither null nor empty, and Swagger marks both as required.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(Rv3LoginAsItemCredentials.DEFINITION_NAME)
public class Rv3LoginAsItemCredentials implements Serializable {
	public static final String DEFINITION_NAME = "LoginAsItemCredentials";
	@NotNull
	@ApiModelProperty(required = true)
	private UUID itemId;
	@NotEmpty
	@ApiModelProperty(required = true)
	private String secret;

	/**
	 * Leaves both fields null, so only validation catches a request that was never filled in.
	 */
	public Rv3LoginAsItemCredentials() {
	}

	public Rv3LoginAsItemCredentials(UUID itemId, String secret) {
		this.itemId = itemId;
		this.secret = secret;
	}

	public UUID getItemId() {
		return itemId;
	}

	public void setItemId(UUID itemId) {
		this.itemId = itemId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
