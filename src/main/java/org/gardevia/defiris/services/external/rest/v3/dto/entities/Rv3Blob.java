/*
 * Identifies a stored blob by its UUID alone; the id is null until it is set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

/**
 * API model of a stored blob.
 */
@ApiModel("Blob")
public class Rv3Blob {
	public static final String DEFINITION_NAME = "Blob";
	private UUID id;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}
}
