/*
 * Forms a tree of tenants. Each node holds one tenant and the nodes of its children, so a whole
 * hierarchy nests in one object. Children start null, so a leaf may carry either null or an empty
 * list.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.util.List;

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant;

/**
 * A tenant and the nodes of its children.
 */
@ApiModel("TenantNode")
public class Rv3TenantNode {
	public static final String DEFINITION_NAME = "TenantNode";
	private Rv3Tenant tenant;
	private List<Rv3TenantNode> children;

	public Rv3Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Rv3Tenant tenant) {
		this.tenant = tenant;
	}

	public List<Rv3TenantNode> getChildren() {
		return children;
	}

	public void setChildren(List<Rv3TenantNode> children) {
		this.children = children;
	}
}
