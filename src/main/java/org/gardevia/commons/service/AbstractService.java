/*
 * Base service with do-nothing lifecycle defaults: getDependencies returns null, and startService
 * and stopService are empty, so subclasses override them only when they need dependencies or start
 * and stop work.
 */
package org.gardevia.commons.service;

import java.io.Serializable;
import java.util.List;

import org.gardevia.commons.cluster.AbstractTaskExecutor;
import org.gardevia.commons.cluster.Task;

public abstract class AbstractService<T extends Task<R>, R extends Serializable> extends AbstractTaskExecutor<T, R> implements Service<T, R> {

	@Override
	public List<String> getDependencies() {
		return null;
	}

	@Override
	public void startService() {
		// Do nothing
	}

	@Override
	public void stopService() throws InterruptedException {
		// Do nothing
	}

}
