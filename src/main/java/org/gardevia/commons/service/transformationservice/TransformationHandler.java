/*
 * Converts a collection of inputs, adding the produced outputs to a collection the caller
 * supplies.
 */
package org.gardevia.commons.service.transformationservice;

import java.util.Collection;

public interface TransformationHandler<I,O> {
	public void transform (Collection<? extends I> inputCollection, Collection<? super O> result, TransformationContext context);
}
