/*
 * Holds string-keyed options, typed by the caller, for one transformation run.
 */
package org.gardevia.commons.service.transformationservice;

public interface TransformationContext {

	public <T> T getOption(String key);

	public <T> void setOption(String key, T value);
}
