/*
 * Field permission whose type is always FIELD_EDIT, taking field filters as its filter type from
 * its parent.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3FieldEditPermission.DEFINITION_NAME)
public class Rv3FieldEditPermission extends Rv3FieldPermission {
	public static final String DEFINITION_NAME = "FieldEditPermission";

	public Rv3FieldEditPermission() {
		// The no-argument constructor is the only way the type gets set.
		super(Permissions.PermissionType.FIELD_EDIT);
	}
}
