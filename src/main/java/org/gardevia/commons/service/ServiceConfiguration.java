/*
 * Exposes an optional priority and flags permitting clustered or local execution.
 */
package org.gardevia.commons.service;

public interface ServiceConfiguration {
	public Integer getPriority(); // Null for default

	public boolean allowClustering();
	
	public boolean allowLocal();
}
