/*
 * Item permission fixed to ITEM_PUBLISH by its no-argument constructor, accepting any
 * Rv3ItemFilter as its filter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemPublishPermission")
public class Rv3ItemPublishPermission extends Rv3ItemPermission<Rv3ItemFilter> {

	public static final String DEFINITION_NAME = "ItemPublishPermission";

	public Rv3ItemPublishPermission() {
		super(Permissions.PermissionType.ITEM_PUBLISH);
	}

}
