/*
 * Converts objects between classes by dispatching to registered TransformationHandlers.
 * registerHandler appends registrations to a list, and findHandler scores them against a requested
 * input and output pair and caches the winner under a string key. Every transform overload funnels
 * into the collection overload, which drops null elements, moves elements straight across when the
 * input and output classes are equal, and otherwise passes the filtered elements to the chosen
 * handler. Overloads taking no context create a new TransformationContextImpl on each call, and
 * getTransformer wraps a single-object transform in a commons-collections Transformer.
 */
package org.gardevia.commons.service.transformationservice.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.gardevia.commons.service.transformationservice.TransformationContext;
import org.gardevia.commons.service.transformationservice.TransformationHandler;
import org.gardevia.commons.service.transformationservice.TransformationService;

public class HandlerBasedTransformationService implements TransformationService {

	private static final Log log = LogFactory.getLog(HandlerBasedTransformationService.class);

	// =============================== 
	// = Internal structures         =
	// =============================== 
	class TransformationHandlerInfos<I,O> {
		/**
		 * One registration: the handler plus the input and output classes it was registered for,
		 * which findHandler scores against.
		 */
		private TransformationHandler<I,O> handler;
		private Class<I> inputClass;
		private Class<O> outputClass;
		
		public TransformationHandlerInfos(TransformationHandler<I, O> handler, Class<I> inputClass, Class<O> outputClass) {
			super();
			this.handler = handler;
			this.inputClass = inputClass;
			this.outputClass = outputClass;
		}

		public TransformationHandler<I, O> getHandler() {
			return handler;
		}

		public Class<I> getFromClass() {
			return inputClass;
		}

		public Class<O> getToClass() {
			return outputClass;
		}
		
	}

	
	// =============================== 
	// = Instance members            =
	// =============================== 
	private List<TransformationHandlerInfos<?,?>> transformationHandlerInfosList = new ArrayList<>();
	
	/**
	 * Keyed as "inputName-to-outputName". Entries are added only on a successful lookup and never
	 * removed, so a handler registered after a pair is cached does not change that pair's handler,
	 * and failed lookups rescan the list every time.
	 */
	private Map<String,TransformationHandler<?,?>> cachedTransformationHandlers = new HashMap<>();
	
	// ================================
	// = Public methods               =
	// ================================
	@Override
	public <I,O> void registerHandler(TransformationHandler<I,O> handler, Class<I> inputClass, Class<O> outputClass) {
		// Registrations with any null argument are dropped silently; duplicates are appended as
		// separate entries.
		if (handler == null || inputClass == null || outputClass == null) {
			return;
		}
		transformationHandlerInfosList.add(new TransformationHandlerInfos<>(handler, inputClass, outputClass));
	}
	
	// ================================
	// = Helper private methods       =
	// ================================
	@SuppressWarnings("unchecked")
	private <I,O> TransformationHandler<I,O> findHandler(Class<I> inputClass, Class<O> outputClass) {
		// For example, String to Integer gives the key "java.lang.String-to-java.lang.Integer".
		String key = inputClass.getName()+"-to-"+outputClass.getName();
		TransformationHandler<I,O> cachedHandler = (TransformationHandler<I,O>) this.cachedTransformationHandlers.get(key);
		if (cachedHandler != null) {
			return cachedHandler;
		}
		Map<TransformationHandler<I,O>,Integer> handlersScore = new HashMap<>();
		for (TransformationHandlerInfos<?,?> transformationHandlerInfos : transformationHandlerInfosList) {
			if (outputClass.isAssignableFrom(transformationHandlerInfos.getToClass())) {
				// outputClass is the same as or a superclass of the handler's output class
				int score = 0;
				// Score 2 for an exact input class and 1 when the handler's input class is a
				// supertype; anything else stays 0 and is excluded. Example: for a request of
				// Integer to String, a handler registered as Number to String scores 1 and one
				// registered as Integer to String scores 2, so the second one wins.
				if (transformationHandlerInfos.getFromClass().equals(inputClass)) {
					// Same class
					score += 2;
				} else if (transformationHandlerInfos.getFromClass().isAssignableFrom(inputClass)) {
					score += 1;
				}
				if (score > 0) {
					TransformationHandler<I,O> handler = (TransformationHandler<I,O>)(transformationHandlerInfos.getHandler());
					// A handler instance registered for several pairs keeps its highest score.
					handlersScore.merge(handler, score, Math::max);
				}
			}
		}
		// Use handler with highest score
		List<TransformationHandler<I,O>> handlersList = new ArrayList<>();
		handlersList.addAll(handlersScore.keySet());
		// Sorts by descending score; equal scores keep HashMap key order, so which of two tied
		// handlers wins is not fixed.
		Collections.sort(handlersList, (h1,h2)->(handlersScore.get(h2).compareTo(handlersScore.get(h1))));
		if (!handlersList.isEmpty()) {
			TransformationHandler<I,O> handler = handlersList.get(0);
			log.trace("Cached handler "+handler.getClass().getName()+" for "+inputClass.getName()+" -> "+outputClass.getName());
			cachedTransformationHandlers.put(key, handler);
			return handler;
		}
		// No candidate found; the collection transform turns this null into an InternalError.
		return null;
	}

	// ================================
	// = Transformation service interface  
	// ================================
	@Override
	public TransformationContext createTransformationContext() {
		// Each call returns a new, empty context, so options never carry over between separate
		// transform calls.
		return new TransformationContextImpl();
	}

	@Override
	public <I, O> O transform(I input, Class<O> outputClass) {
		// These context-less overloads each create their own fresh context and delegate to the
		// matching overload that takes one.
		return transform(input, outputClass, createTransformationContext());
	}

	@Override
	public <I, O> O transform(I input, Class<I> inputClass, Class<O> outputClass) {
		return transform(input, inputClass, outputClass, createTransformationContext());
	}

	@Override
	public <I, OCT, O extends OCT, ICT extends I, IC extends Collection<ICT>,OC extends Collection<OCT>> OC transform(IC inputCollection, OC outputCollection, Class<I> inputClass, Class<O> outputClass) {
		return transform(inputCollection, outputCollection, inputClass, outputClass, createTransformationContext());
	}

	@Override
	public <I, O> Transformer<I, O> getTransformer(Class<O> outputClass) {
		return getTransformer(outputClass, createTransformationContext());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <I, O> O transform(I input, Class<O> outputClass, TransformationContext context) {
		if (input == null || outputClass == null || context == null) {
			return null;
		}
		// Lookup uses the runtime class: an input declared as Object that is really an ArrayList
		// is matched as ArrayList.
		return transform(input, (Class<I>) input.getClass(), outputClass, context);
	}

	@Override
	public <I, O> O transform(I input, Class<I> inputClass, Class<O> outputClass, TransformationContext context) {
		if (input == null || outputClass == null || context == null || inputClass == null) {
			return null;
		}
		// singletonList is immutable, which is fine: the null filter below only reads it.
		List<I> inputCollection = Collections.singletonList(input);
		List<O> outputCollection = transform(inputCollection, new ArrayList<O>(), inputClass, outputClass, context);
        // Returns the first element the handler added; if it added several, the rest are
        // discarded, and if none, null is returned.
        return outputCollection.isEmpty() ? null : outputCollection.get(0);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <I, OCT, O extends OCT, ICT extends I, IC extends Collection<ICT>, OC extends Collection<OCT>> OC transform(IC inputCollection, OC outputCollection, Class<I> inputClass, Class<O> outputClass, TransformationContext context) {
		if (inputCollection == null || outputCollection == null || inputClass == null || outputClass == null || context == null) {
			// On a null argument the output collection is returned untouched, which may itself be
			// null.
			return outputCollection ;
		}

		log.trace("Transforming "+inputCollection.size()+" "+inputClass.getName()+" -> "+outputClass.getName()+" ..");
		// The filter below copies the non-null elements, so the caller's collection is only read.
		// A collection of only nulls passes this check and leaves an empty copy.
		if (inputCollection.isEmpty()) {
			return outputCollection;
		}
		// Filter null objects
		Collection<ICT> inputs = CollectionUtils.select(inputCollection, object->(object!=null));

		// No transformation needed ? Only transfer
		if (inputClass.equals(outputClass)) {
			// Requires exactly equal classes; a pair such as ArrayList to List still goes through
			// handler lookup. Elements are added as they are, without conversion.
			for (I input : inputs) {
				outputCollection.add((O) input);
			}
			log.trace("No transformation needed, input objects transfered to output collection");
			return outputCollection;
		}

		// Find the handler and call it
		TransformationHandler<I,O> handler = findHandler(inputClass, outputClass);
		if (handler != null) {
			// The handler receives only the non-null inputs and adds its results straight into the
			// caller's output collection.
			handler.transform(inputs, outputCollection, context);
			log.trace("Transformation completed using transformation handler : "+handler.getClass().getName());
			return outputCollection;
		} else {
			// InternalError is an Error, so callers catching Exception will not intercept a
			// missing handler.
			throw new InternalError("Could not find a transformation handler for "+inputClass.getName()+" -> "+outputClass.getName());
		}
	}

	@Override
	public <I, O> Transformer<I, O> getTransformer(Class<O> outputClass, TransformationContext context) {
		if (outputClass == null || context == null) {
			return null;
		}
		// Every call made through this transformer shares the one context, so options set during
		// one element stay visible for the next; null inputs map to null.
		return input->transform(input, outputClass, context);
	}
}
