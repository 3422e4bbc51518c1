/*
 * Global permission whose type is always ADMIN, published in the API model as AdminPermission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3AdminPermission.DEFINITION_NAME)
public class Rv3AdminPermission extends Rv3GlobalPermission {
	public static final String DEFINITION_NAME = "AdminPermission";

	public Rv3AdminPermission() {
		// Callers cannot pick the type; this no-argument constructor fixes it for every instance.
		super(Permissions.PermissionType.ADMIN);
	}
}
