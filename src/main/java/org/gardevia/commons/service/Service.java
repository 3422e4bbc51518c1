/*
 * Task executor contract extended with an identifier, a list of dependency strings, and explicit
 * start and stop calls, where stopping may throw InterruptedException.
 */
package org.gardevia.commons.service;

import java.io.Serializable;
import java.util.List;

import org.gardevia.commons.cluster.Task;
import org.gardevia.commons.cluster.TaskExecutor;

public interface Service<T extends Task<R>,R extends Serializable> extends TaskExecutor<T,R> {
	public String getIdentifier();

	public List<String> getDependencies();

	/**
	 * Start service
	 */
	public void startService();
	
	public void stopService() throws InterruptedException;

}
