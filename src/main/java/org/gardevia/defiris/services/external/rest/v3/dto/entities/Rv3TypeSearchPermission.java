/*
 * Declares the search permission for types as a DTO with no fields of its own; the no-argument
 * constructor fixes its permission kind to TYPE_SEARCH.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("TypeSearchPermission")
public class Rv3TypeSearchPermission extends Rv3TypePermission {

	public static final String DEFINITION_NAME = "TypeSearchPermission";

	/**
	 * Clients cannot choose the kind; they get a type-level permission whose kind is always
	 * TYPE_SEARCH.
	 */
	public Rv3TypeSearchPermission() {
		super(Permissions.PermissionType.TYPE_SEARCH);
	}
}
