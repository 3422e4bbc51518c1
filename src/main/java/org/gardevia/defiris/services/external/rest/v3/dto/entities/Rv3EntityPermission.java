/*
 * Abstract base binding the permission's filter type to Rv3EntityFilter; the view, create, edit
 * and delete subclasses each pass their fixed type through this constructor to Rv3Permission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(value = Rv3EntityPermission.DEFINITION_NAME, parent = Rv3Permission.class, subTypes = {Rv3EntityViewPermission.class,
		Rv3EntityCreatePermission.class, Rv3EntityEditPermission.class, Rv3EntityDeletePermission.class})
public abstract class Rv3EntityPermission extends Rv3Permission<Rv3EntityFilter> {
	public static final String DEFINITION_NAME = "EntityPermission";

	public Rv3EntityPermission(Permissions.PermissionType type) {
		super(type);
	}
}
