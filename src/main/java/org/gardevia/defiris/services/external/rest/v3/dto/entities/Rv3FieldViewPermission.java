/*
 * Field permission whose type is always FIELD_VIEW, taking field filters as its filter type from
 * its parent.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(Rv3FieldViewPermission.DEFINITION_NAME)
public class Rv3FieldViewPermission extends Rv3FieldPermission {
	public static final String DEFINITION_NAME = "FieldViewPermission";

	public Rv3FieldViewPermission() {
		// The no-argument constructor is the only way the type gets set.
		super(Permissions.PermissionType.FIELD_VIEW);
	}
}
