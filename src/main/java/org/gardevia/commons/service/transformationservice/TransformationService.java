package org.gardevia.commons.service.transformationservice;

import java.util.Collection;

import org.apache.commons.collections4.Transformer;

/**
 * Converts objects between classes through registered handlers. The overloads without a context
 * create a fresh, empty one per call.
 */
public interface TransformationService {
	/**
	 * Register a conversion service for a couple of classes
	 * Registration for super or sub classes is done differently depending on implementation
	 */
	public <I,O> void registerHandler(TransformationHandler<I,O> handler, Class<I> inputClass, Class<O> outputClass);

	/**
	 * Create a transformation context
	 */
	public TransformationContext createTransformationContext();

	/**
	 * Transform an input object to the given output class
	 */
	public <I,O> O transform (I input, Class<O> outputClass);
	/**
	 * The explicit inputClass drives the handler choice instead of the input's runtime class.
	 */
	public <I,O> O transform (I input, Class<I> inputClass, Class<O> outputClass);
	
	/**
	 * Transforms every element and adds the results to outputCollection, which is also returned.
	 * OCT lets the output collection hold a supertype of O.
	 */
	public <I,OCT,O extends OCT,ICT extends I,IC extends Collection<ICT>,OC extends Collection<OCT>> OC transform (IC inputCollection, OC outputCollection, Class<I> inputClass, Class<O> outputClass);

	/**
	 * Get a transformer that transforms to the given output class. Only useful to be used in the Functional API with 
	 * static imports of 'transform' methods (see org.apache.commons.collections4.CollectionUtils).
	 * Example:
	 * 		Collection<User1> users1 = ...;
	 * 		Collection<User2> users2 = ...;
	 * 		transform(users1, users2, getTransformer(User2.class));
	 * @param outputClass the target type class
	 * @return The transformer
	 */
	public <I,O> Transformer<I, O> getTransformer(Class<O> outputClass);
	
	/**
	 * Same as the overload without a context, but options stored in the given context stay visible
	 * across calls that share it.
	 */
	public <I,O> O transform (I input, Class<O> outputClass, TransformationContext transformationContext);
	public <I,O> O transform (I input, Class<I> inputClass, Class<O> outputClass, TransformationContext transformationContext);
	/**
	 * The given context is handed to the handler, so reusing it shares options between calls.
	 */
	public <I,OCT,O extends OCT,ICT extends I,IC extends Collection<ICT>,OC extends Collection<OCT>> OC transform (IC inputCollection, OC outputCollection, Class<I> inputClass, Class<O> outputClass, TransformationContext transformationContext);

	/**
	 * Get a transformer that transforms to the given output class. Only useful to be used in the Functional API with
	 * static imports of 'transform' methods (see org.apache.commons.collections4.CollectionUtils).
	 * Example:
	 * 		Collection<User1> users1 = ...;
	 * 		Collection<User2> users2 = ...;
	 * 		TransformationContext transformationContext = ...;
	 * 		transform(users1, users2, getTransformer(User2.class, transformationContext));
	 * @param outputClass the target type class
	 * @param transformationContext the transformation context
	 * @return The transformer
	 */
	public <I,O> Transformer<I, O> getTransformer(Class<O> outputClass, TransformationContext transformationContext);

}
