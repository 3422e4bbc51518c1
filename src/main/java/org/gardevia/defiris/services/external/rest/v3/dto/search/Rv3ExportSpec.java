/*
 * Mutable request DTO that describes an export: which items to select (a query and a search mode,
 * whose enum is nested in Rv3SearchRequest), plus the root tenant, storage unit and type it
 * applies to. Plain getters and setters with no validation, so any field may be null until set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

@ApiModel("ExportSpec")
public class Rv3ExportSpec {
	/**
	 * Package-private, unlike most definition names in this package, so only classes in the same
	 * package can read it.
	 */
	static final String DEFINITION_NAME = "ExportSpec";

	private Rv3Query query;
	private UUID rootTenantId;
	/**
	 * The enum type is borrowed from the search request so that exports and searches accept the
	 * same modes.
	 */
	private Rv3SearchRequest.SearchMode searchMode;
	private UUID storageUnitId;
	private String type;

	public UUID getStorageUnitId() {
		return storageUnitId;
	}

	public void setStorageUnitId(UUID storageUnitId) {
		this.storageUnitId = storageUnitId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Rv3Query getQuery() {
		return query;
	}

	public void setQuery(Rv3Query query) {
		this.query = query;
	}

	public Rv3SearchRequest.SearchMode getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(Rv3SearchRequest.SearchMode searchMode) {
		this.searchMode = searchMode;
	}

	public UUID getRootTenantId() {
		return rootTenantId;
	}

	public void setRootTenantId(UUID rootTenantId) {
		this.rootTenantId = rootTenantId;
	}
}
