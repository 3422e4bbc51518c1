/*
 * Entity permission whose type is always ENTITY_DELETE, taking entity filters as its filter type
 * from its parent.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3EntityDeletePermission.DEFINITION_NAME)
public class Rv3EntityDeletePermission extends Rv3EntityPermission {
	public static final String DEFINITION_NAME = "EntityDeletePermission";

	public Rv3EntityDeletePermission() {
		// The no-argument constructor is the only way the type gets set.
		super(Permissions.PermissionType.ENTITY_DELETE);
	}
}
