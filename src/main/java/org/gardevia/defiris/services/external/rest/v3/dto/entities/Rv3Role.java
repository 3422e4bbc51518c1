/*
 * Describes a role by its id and name, with its own permissions and the ids of the roles it
 * inherits from. Parents refer to other roles by UUID instead of nesting them, and both sets stay
 * null until they are set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Set;
import java.util.UUID;

/**
 * API model of a role: its own grants, and the roles it inherits from.
 */
@ApiModel("Role")
public class Rv3Role {
	public static final String DEFINITION_NAME = "Role";
	private UUID id;
	private String name;
	private Set<UUID> parents;
	private Set<Rv3Permission> grants;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<UUID> getParents() {
		return parents;
	}

	public void setParents(Set<UUID> parents) {
		this.parents = parents;
	}

	public Set<Rv3Permission> getGrants() {
		return grants;
	}

	public void setGrants(Set<Rv3Permission> grants) {
		this.grants = grants;
	}
}
