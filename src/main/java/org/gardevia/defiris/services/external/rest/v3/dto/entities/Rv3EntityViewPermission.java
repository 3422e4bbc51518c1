/*
 * Entity permission whose type is always ENTITY_VIEW, taking entity filters as its filter type
 * from its parent.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3EntityViewPermission.DEFINITION_NAME)
public class Rv3EntityViewPermission extends Rv3EntityPermission {
	public static final String DEFINITION_NAME = "EntityViewPermission";

	public Rv3EntityViewPermission() {
		// The no-argument constructor is the only way the type gets set.
		super(Permissions.PermissionType.ENTITY_VIEW);
	}
}
