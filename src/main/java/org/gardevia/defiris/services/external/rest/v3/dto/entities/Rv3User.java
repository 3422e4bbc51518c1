/*
 * Describes a user by id, login and type, with the ids of its roles and its own permissions.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * API model of a user; type is the name of a Users.Type.
 */
@ApiModel("User")
public class Rv3User {
	public static final String DEFINITION_NAME = "User";
	private UUID id;
	private String login;
	private String type;
	private Set<UUID> roles;
	/**
	 * Grants start as an empty HashSet, while roles start null, so callers can add grants without
	 * a null check unless setGrants was given null.
	 */
	private Set<Rv3Permission> grants = new HashSet<>();

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Set<UUID> getRoles() {
		return roles;
	}

	public void setRoles(Set<UUID> roles) {
		this.roles = roles;
	}

	public Set<Rv3Permission> getGrants() {
		return grants;
	}

	public void setGrants(Set<Rv3Permission> grants) {
		this.grants = grants;
	}
}
