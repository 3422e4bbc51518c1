/*
 * Backs TransformationContext with a HashMap. getOption casts the stored value to whatever type
 * the caller expects, so a type mismatch surfaces as a ClassCastException where the caller uses
 * the value, and a missing key returns null.
 */
package org.gardevia.commons.service.transformationservice.impl;

import java.util.HashMap;
import java.util.Map;

import org.gardevia.commons.service.transformationservice.TransformationContext;

public class TransformationContextImpl implements TransformationContext {

	// ================================
	// = Instance members             =
	// ================================
	private Map<String,Object> options = new HashMap<>();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getOption(String key) {
		return (T) options.get(key);
	}

	@Override
	public <T> void setOption(String key, T value) {
		options.put(key, value);
	}
	

}
