/*
 * Base that gives handlers a protected TransformationService reference, injected through the
 * setter, so subclasses can delegate further conversions to the service; the reference stays null
 * until it is set.
 */
package org.gardevia.commons.service.transformationservice.impl;

import org.gardevia.commons.service.transformationservice.TransformationService;

public abstract class AbstractTransformationHandler {

	protected TransformationService transformationService;

	// ================================
	// = For Spring wiring            =
	// ================================
	public void setTransformationService(TransformationService transformationService) {
		this.transformationService = transformationService;
	}


}
