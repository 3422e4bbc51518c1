/*
 * Item permission fixed to ITEM_BROADCAST by its no-argument constructor, accepting any
 * Rv3ItemFilter as its filter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemBroadcastPermission")
public class Rv3ItemBroadcastPermission extends Rv3ItemPermission<Rv3ItemFilter> {

	static final String DEFINITION_NAME = "ItemBroadcastPermission";

	public Rv3ItemBroadcastPermission() {
		super(Permissions.PermissionType.ITEM_BROADCAST);
	}

}
