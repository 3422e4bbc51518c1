/*
 * Declares the upload permission as a DTO with no fields of its own; the no-argument constructor
 * fixes its permission kind to UPLOAD.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("UploadPermission")
public class Rv3UploadPermission extends Rv3GlobalPermission {

	public static final String DEFINITION_NAME = "UploadPermission";

	/**
	 * The kind is fixed at construction, so every instance is a global permission with kind
	 * UPLOAD.
	 */
	public Rv3UploadPermission() {
		super(Permissions.PermissionType.UPLOAD);
	}
}
