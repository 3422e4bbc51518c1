/*
 * File permission whose type is always FILE_DOWNLOAD; it is the one subtype the Rv3FilePermission
 * model lists.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3DownloadPermission.DEFINITION_NAME)
public class Rv3DownloadPermission extends Rv3FilePermission {
	public static final String DEFINITION_NAME = "DownloadPermission";

	public Rv3DownloadPermission() {
		// Fixing the type here keeps it out of callers' hands.
		super(Permissions.PermissionType.FILE_DOWNLOAD);
	}
}
