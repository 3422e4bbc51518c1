/*
 * Abstract root of the permission DTOs. Each one holds a permission type and a filter whose class
 * is bounded by T. Swagger uses the $type discriminator and the listed subtypes to document this
 * polymorphic model.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.gardevia.defiris.constants.Permissions;

@ApiModel(
	value = "Permission",
	discriminator = "$type",
	subTypes = {
		Rv3EntityPermission.class,
		Rv3FieldPermission.class,
		Rv3ItemPermission.class,
		Rv3ItemViewPermission.class,
		Rv3FilePermission.class,
		Rv3GlobalPermission.class,
		Rv3TypePermission.class
	}

	)
public abstract class Rv3Permission<T extends Rv3Filter> {
	public static final String DEFINITION_NAME = "Permission";
	// Hidden from the Swagger model, and transient keeps it out of Java serialization; subclass
	// constructors supply it instead.
	@ApiModelProperty(hidden = true)
	private transient Permissions.PermissionType type;
	// Null until setFilter is called.
	private T filter;

	public Rv3Permission(Permissions.PermissionType type) {
		this.type = type;
	}

	public Permissions.PermissionType getType() {
		return type;
	}

	public void setType(Permissions.PermissionType type) {
		this.type = type;
	}

	public T getFilter() {
		return filter;
	}

	public void setFilter(T filter) {
		this.filter = filter;
	}

}
