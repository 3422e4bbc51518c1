/*
 * Mutable request DTO that describes an import: a query selecting what to import, the target root
 * tenant and storage unit, a prefix for tenants, and two boolean switches. No validation happens
 * here; object fields may be null, and the boolean flags start false until a client sets them.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

@ApiModel("ImportSpec")
public class Rv3ImportSpec {
	static final String DEFINITION_NAME = "ImportSpec";

	/**
	 * A primitive boolean, so a request that omits it reads as false.
	 */
	private boolean mergeRootTenant;
	/**
	 * Also false by default when the request does not set it.
	 */
	private boolean priorityOnImportedEntities;
	private Rv3Query query;
	private UUID rootTenantId;
	private UUID storageUnitId;
	private String tenantsPrefix;

	public String getTenantsPrefix() {
		return tenantsPrefix;
	}

	public void setTenantsPrefix(String tenantsPrefix) {
		this.tenantsPrefix = tenantsPrefix;
	}

	public boolean isPriorityOnImportedEntities() {
		return priorityOnImportedEntities;
	}

	public void setPriorityOnImportedEntities(boolean priorityOnImportedEntities) {
		this.priorityOnImportedEntities = priorityOnImportedEntities;
	}

	public UUID getRootTenantId() {
		return rootTenantId;
	}

	public void setRootTenantId(UUID rootTenantId) {
		this.rootTenantId = rootTenantId;
	}

	public UUID getStorageUnitId() {
		return storageUnitId;
	}

	public void setStorageUnitId(UUID storageUnitId) {
		this.storageUnitId = storageUnitId;
	}

	public boolean isMergeRootTenant() {
		return mergeRootTenant;
	}

	public void setMergeRootTenant(boolean mergeRootTenant) {
		this.mergeRootTenant = mergeRootTenant;
	}

	public Rv3Query getQuery() {
		return query;
	}

	public void setQuery(Rv3Query query) {
		this.query = query;
	}
}
