/*
 * Abstract base binding the filter type to Rv3GlobalFilter for the upload, admin and authenticate
 * permissions; its model name is written as a literal rather than a DEFINITION_NAME constant.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(value = "GlobalPermission", parent = Rv3Permission.class, subTypes = { Rv3UploadPermission.class, Rv3AdminPermission.class, Rv3AuthenticatePermission.class })
public abstract class Rv3GlobalPermission extends Rv3Permission<Rv3GlobalFilter> {
	public Rv3GlobalPermission(Permissions.PermissionType type) {
		super(type);
	}
}
