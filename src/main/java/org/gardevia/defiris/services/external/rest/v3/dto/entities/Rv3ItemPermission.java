/*
 * Abstract base for item permissions. Each subclass passes its fixed permission type to the
 * protected constructor, and all of them inherit the allowOperateOnInvisible flag. T restricts the
 * filter to Rv3ItemFilter or a narrower type.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(
		value = "ItemPermission",
		parent = Rv3Permission.class,
		subTypes = {
			Rv3ItemPublishPermission.class,
			Rv3ItemDeletePermission.class,
			Rv3ItemEditPermission.class,
			Rv3ItemCreatePermission.class,
			Rv3ItemBroadcastPermission.class,
		}
	)
public abstract class Rv3ItemPermission<T extends Rv3ItemFilter> extends Rv3Permission<T> {
	public static final String DEFINITION_NAME = "ItemPermission";
	// Defaults to false, so the flag stays off unless it is set explicitly.
	private boolean allowOperateOnInvisible = false;

	// Protected, so only subclasses can choose the type.
	protected Rv3ItemPermission(Permissions.PermissionType type) {
		super(type);
	}

	public boolean isAllowOperateOnInvisible() {
		return allowOperateOnInvisible;
	}

	public void setAllowOperateOnInvisible(boolean allowOperateOnInvisible) {
		this.allowOperateOnInvisible = allowOperateOnInvisible;
	}

}
