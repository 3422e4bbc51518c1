/*
 * Carries the permission types granted for one id, as one set for the whole object and one set per
 * string key. The constructor and setters store the given references directly, so the caller and
 * this object share the same set and map.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.gardevia.defiris.constants.Permissions;

@ApiModel("Grants")
public class Rv3Grants {
	public static final String DEFINITION_NAME = "Grants";
	private UUID id;
	private Set<Permissions.PermissionType> grants;
	/**
	 * Each string key maps to its own set of permission types. Nothing here initializes the map or
	 * its sets, so either may be null.
	 */
	private Map<String,Set<Permissions.PermissionType>> fieldGrants;

	public Rv3Grants() {
	}

	/**
	 * Each argument is stored as passed; a null argument leaves that field null.
	 */
	public Rv3Grants(UUID id, Set<Permissions.PermissionType> grants, Map<String, Set<Permissions.PermissionType>> fieldGrants) {
		this.id = id;
		this.grants = grants;
		this.fieldGrants = fieldGrants;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public Set<Permissions.PermissionType> getGrants() {
		return grants;
	}

	public void setGrants(Set<Permissions.PermissionType> grants) {
		this.grants = grants;
	}

	public Map<String, Set<Permissions.PermissionType>> getFieldGrants() {
		return fieldGrants;
	}

	public void setFieldGrants(Map<String, Set<Permissions.PermissionType>> fieldGrants) {
		this.fieldGrants = fieldGrants;
	}

}
