/*
 * Item permission fixed to ITEM_CREATE by its no-argument constructor, accepting any Rv3ItemFilter
 * as its filter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("ItemCreatePermission")
public class Rv3ItemCreatePermission extends Rv3ItemPermission<Rv3ItemFilter> {

	public static final String DEFINITION_NAME = "ItemCreatePermission";

	public Rv3ItemCreatePermission() {
		super(Permissions.PermissionType.ITEM_CREATE);
	}

}
