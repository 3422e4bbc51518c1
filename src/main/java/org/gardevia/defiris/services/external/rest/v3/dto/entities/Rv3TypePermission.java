/*
 * Abstract permission whose filter must be an Rv3TypeFilter; subclasses supply the permission type
 * through the public constructor.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(
	value = "TypePermission",
	parent = Rv3Permission.class,
	subTypes = {
		Rv3TypeSearchPermission.class
	}
	)
public abstract class Rv3TypePermission extends Rv3Permission<Rv3TypeFilter> {

	public Rv3TypePermission(Permissions.PermissionType type) {
		super(type);
	}

}
