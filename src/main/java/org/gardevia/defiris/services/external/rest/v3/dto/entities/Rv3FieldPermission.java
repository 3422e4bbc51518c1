/*
 * Abstract base binding the filter type to Rv3FieldFilter; the view and edit field permissions
 * pass their fixed types through its constructor to Rv3Permission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(value = Rv3FieldPermission.DEFINITION_NAME, parent = Rv3Permission.class, subTypes = {Rv3FieldViewPermission.class,
		Rv3FieldEditPermission.class})
public abstract class Rv3FieldPermission extends Rv3Permission<Rv3FieldFilter> {
	public static final String DEFINITION_NAME = "FieldPermission";

	public Rv3FieldPermission(Permissions.PermissionType type) {
		super(type);
	}
}
