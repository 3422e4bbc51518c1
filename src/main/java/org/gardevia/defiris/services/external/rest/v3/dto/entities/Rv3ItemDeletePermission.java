/*
 * Item permission fixed to ITEM_DELETE by its no-argument constructor, accepting any Rv3ItemFilter
 * as its filter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemDeletePermission")
public class Rv3ItemDeletePermission extends Rv3ItemPermission<Rv3ItemFilter> {

	public static final String DEFINITION_NAME = "ItemDeletePermission";

	public Rv3ItemDeletePermission() {
		super(Permissions.PermissionType.ITEM_DELETE);
	}

}
