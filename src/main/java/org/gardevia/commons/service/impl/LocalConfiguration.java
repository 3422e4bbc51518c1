/*
 * Service configuration permitting local execution only, refusing clustering, with a null priority
 * so no explicit priority is given.
 */
package org.gardevia.commons.service.impl;

import org.gardevia.commons.service.ServiceConfiguration;

public class LocalConfiguration implements ServiceConfiguration {

	@Override
	public boolean allowClustering() {
		return false;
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
