/*
 * Item permission fixed to ITEM_VIEW. Unlike the broadcast, create, delete, edit and publish
 * permissions, it only accepts an Rv3QueriableItemFilter as its filter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemViewPermission")
public class Rv3ItemViewPermission extends Rv3ItemPermission<Rv3QueriableItemFilter> {

	public static final String DEFINITION_NAME = "ItemViewPermission";

	public Rv3ItemViewPermission() {
		super(Permissions.PermissionType.ITEM_VIEW);
	}

}
