/*
 * Global permission whose type is always AUTHENTICATE, published in the API model as
 * AuthenticatePermission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3AuthenticatePermission.DEFINITION_NAME)
public class Rv3AuthenticatePermission extends Rv3GlobalPermission {
	public static final String DEFINITION_NAME = "AuthenticatePermission";

	public Rv3AuthenticatePermission() {
		// This is the only constructor and it fixes the type, so no instance carries another.
		super(Permissions.PermissionType.AUTHENTICATE);
	}
}
