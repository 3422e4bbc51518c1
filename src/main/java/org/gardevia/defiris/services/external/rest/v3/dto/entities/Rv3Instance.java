/*
 * Describes an instance: its id, default tenant, name, keyspace settings (name, replication map
 * and durable-writes flag), index name and storage units. Three string fields are marked required,
 * both for Bean Validation and in the Swagger model. The other fields are optional and stay null
 * until set. The constraints are only checked when a caller validates the object, for example
 * through @Valid on a request body.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel("Instance")
public class Rv3Instance {
	public static final String DEFINITION_NAME = "Instance";
	private UUID id;
	private UUID defaultTenantId;

	@NotEmpty
	@ApiModelProperty(required = true)
	private String name;

	@NotEmpty
	@ApiModelProperty(required = true)
	private String keyspaceName;

	/**
	 * Plain string-to-string map; neither its keys nor its values are checked here.
	 */
	private Map<String, String> keyspaceReplication;

	/**
	 * Boxed so that null is a third state beside true and false; unboxing a null value returned by
	 * isKeyspaceDurableWrites throws NullPointerException.
	 */
	private Boolean keyspaceDurableWrites;

	@NotEmpty
	@ApiModelProperty(required = true)
	private String indexName;

	private UUID defaultStorageUnitId;
	/**
	 * Nothing here requires defaultStorageUnitId to be one of these ids.
	 */
	private Set<UUID> storageUnitIds;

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

	public String getKeyspaceName() {
		return keyspaceName;
	}

	public void setKeyspaceName(String keyspaceName) {
		this.keyspaceName = keyspaceName;
	}

	public UUID getDefaultTenantId() {
		return defaultTenantId;
	}

	public void setDefaultTenantId(UUID defaultTenantId) {
		this.defaultTenantId = defaultTenantId;
	}

	public Map<String, String> getKeyspaceReplication() {
		return keyspaceReplication;
	}

	public void setKeyspaceReplication(Map<String, String> keyspaceReplication) {
		this.keyspaceReplication = keyspaceReplication;
	}

	public Boolean isKeyspaceDurableWrites() {
		return keyspaceDurableWrites;
	}

	public void setKeyspaceDurableWrites(Boolean keyspaceDurableWrites) {
		this.keyspaceDurableWrites = keyspaceDurableWrites;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public UUID getDefaultStorageUnitId() {
		return defaultStorageUnitId;
	}

	public void setDefaultStorageUnitId(UUID defaultStorageUnitId) {
		this.defaultStorageUnitId = defaultStorageUnitId;
	}

	public Set<UUID> getStorageUnitIds() {
		return storageUnitIds;
	}

	public void setStorageUnitIds(Set<UUID> storageUnitIds) {
		this.storageUnitIds = storageUnitIds;
	}
}
