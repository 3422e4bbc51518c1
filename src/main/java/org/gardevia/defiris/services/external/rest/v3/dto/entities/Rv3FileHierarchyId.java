/*
 * Holds a parent UUID and a sub-path string as one model value, with both fields null until set
 * and no check made on either.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

@ApiModel(Rv3FileHierarchyId.DEFINITION_NAME)
public class Rv3FileHierarchyId {
	public static final String DEFINITION_NAME = "FileHierarchyId";

	private UUID parentId;
	private String subPath;

	public UUID getParentId() {
		return parentId;
	}

	public void setParentId(UUID parentId) {
		this.parentId = parentId;
	}

	public String getSubPath() {
		return subPath;
	}

	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}
}
