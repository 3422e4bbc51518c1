/*
 * Service configuration permitting both clustered and local execution, with a null priority so no
 * explicit priority is given.
 */
package org.gardevia.commons.service.impl;

import org.gardevia.commons.service.ServiceConfiguration;

public class ClusteredConfiguration implements ServiceConfiguration {

	@Override
	public boolean allowClustering() {
		return true;
	}

	@Override
	public boolean allowLocal() {
		return true;
	}

	@Override
	public Integer getPriority() {
		return null;
	}

}
