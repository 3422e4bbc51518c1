package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * API model of a file type, known by its identifier.
 */
@ApiModel("FileType")
public class Rv3FileType {
	public static final String DEFINITION_NAME = "FileType";
	private String identifier;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}
