/*
 * Tenant query that takes an explicit tenant id together with a required mode naming the relation
 * to search: own, parents, children or a combination. Both fields must be non-null.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("TenantQuery")
public class Rv3TenantQuery implements Rv3Query {

	/**
	 * It has its own enum rather than reusing Rv3OwnTenantQuery.Mode, so code that converts
	 * between the two must map each constant by name.
	 */
	public enum Mode {
		OWN, OWN_AND_CHILDREN, OWN_AND_PARENTS, OWN_AND_PARENT_AND_CHILDREN, CHILDREN, PARENTS, PARENTS_AND_CHILDREN
	}

	/**
	 * Package-private, unlike the public name in most query classes here.
	 */
	static final String DEFINITION_NAME = "TenantQuery";

	@NotNull
	@ApiModelProperty(required = true)
	private Mode mode;

	@NotNull
	@ApiModelProperty(required = true)
	private UUID tenantId;

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public UUID getTenantId() {
		return tenantId;
	}

	public void setTenantId(UUID tenantId) {
		this.tenantId = tenantId;
	}
}
