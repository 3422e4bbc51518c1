/*
 * Abstract base binding the filter type to Rv3FileFilter, with download as the only subtype its
 * model lists.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(value = Rv3FilePermission.DEFINITION_NAME, parent = Rv3Permission.class, subTypes = { Rv3DownloadPermission.class })
public abstract class Rv3FilePermission extends Rv3Permission<Rv3FileFilter> {
	public static final String DEFINITION_NAME = "FilePermission";

	// Protected, so only subclasses or classes in this package can call it.
	protected Rv3FilePermission(Permissions.PermissionType type) {
		super(type);
	}
}
