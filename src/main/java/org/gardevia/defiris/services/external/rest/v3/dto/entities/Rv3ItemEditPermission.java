/*
 * Item permission fixed to ITEM_EDIT that adds an allowEditToInvisible flag beside the inherited
 * allowOperateOnInvisible flag.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemEditPermission")
public class Rv3ItemEditPermission extends Rv3ItemPermission<Rv3ItemFilter> {

	public static final String DEFINITION_NAME = "ItemEditPermission";
	/**
	 * Defaults to false. It is a separate field from allowOperateOnInvisible, and this class does
	 * not link the two.
	 */
	private boolean allowEditToInvisible = false;

	public Rv3ItemEditPermission() {
		super(Permissions.PermissionType.ITEM_EDIT);
	}

	public boolean isAllowEditToInvisible() {
		return allowEditToInvisible;
	}

	public void setAllowEditToInvisible(boolean allowEditToInvisible) {
		this.allowEditToInvisible = allowEditToInvisible;
	}

}
