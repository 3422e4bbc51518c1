/*
 * Describes a tenant: its id, an optional parent id, a required identifier and nine permission
 * sets. The sets form three groups of grants, revokes and scopes: one group for the tenant itself,
 * one marked parent and one marked children. Each set holds raw Rv3Permission values, so
 * subclasses with different filter types can be mixed in one set. All nine sets start null, and
 * nothing here merges the groups or checks them against parentId.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;
import java.util.UUID;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel("Tenant")
public class Rv3Tenant {
	public static final String DEFINITION_NAME = "Tenant";
	private UUID id;
	private UUID parentId;
	@NotEmpty
	@ApiModelProperty(required = true)
	private String identifier;

	/**
	 * Protected, so subclasses can reach the sets without the accessors. Set membership depends on
	 * equals and hashCode. Rv3Permission does not override either, so unless a subclass does, two
	 * permissions with the same type and filter are kept as separate members.
	 */
	protected Set<Rv3Permission> grants;
	protected Set<Rv3Permission> revokes;
	protected Set<Rv3Permission> scopes;
	protected Set<Rv3Permission> parentScopes;
	protected Set<Rv3Permission> parentGrants;
	protected Set<Rv3Permission> parentRevokes;
	protected Set<Rv3Permission> childrenScopes;
	protected Set<Rv3Permission> childrenGrants;
	protected Set<Rv3Permission> childrenRevokes;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getParentId() {
		return parentId;
	}

	public void setParentId(UUID parentId) {
		this.parentId = parentId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Set<Rv3Permission> getGrants() {
		return grants;
	}

	public void setGrants(Set<Rv3Permission> grants) {
		this.grants = grants;
	}

	public Set<Rv3Permission> getRevokes() {
		return revokes;
	}

	public void setRevokes(Set<Rv3Permission> revokes) {
		this.revokes = revokes;
	}

	public Set<Rv3Permission> getScopes() {
		return scopes;
	}

	public void setScopes(Set<Rv3Permission> scopes) {
		this.scopes = scopes;
	}

	public Set<Rv3Permission> getParentScopes() {
		return parentScopes;
	}

	public void setParentScopes(Set<Rv3Permission> parentScopes) {
		this.parentScopes = parentScopes;
	}

	public Set<Rv3Permission> getParentGrants() {
		return parentGrants;
	}

	public void setParentGrants(Set<Rv3Permission> parentGrants) {
		this.parentGrants = parentGrants;
	}

	public Set<Rv3Permission> getParentRevokes() {
		return parentRevokes;
	}

	public void setParentRevokes(Set<Rv3Permission> parentRevokes) {
		this.parentRevokes = parentRevokes;
	}

	public Set<Rv3Permission> getChildrenScopes() {
		return childrenScopes;
	}

	public void setChildrenScopes(Set<Rv3Permission> childrenScopes) {
		this.childrenScopes = childrenScopes;
	}

	public Set<Rv3Permission> getChildrenGrants() {
		return childrenGrants;
	}

	public void setChildrenGrants(Set<Rv3Permission> childrenGrants) {
		this.childrenGrants = childrenGrants;
	}

	public Set<Rv3Permission> getChildrenRevokes() {
		return childrenRevokes;
	}

	public void setChildrenRevokes(Set<Rv3Permission> childrenRevokes) {
		this.childrenRevokes = childrenRevokes;
	}

}
