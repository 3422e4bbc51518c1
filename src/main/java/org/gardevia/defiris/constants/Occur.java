package org.gardevia.defiris.constants;

/**
 * Lucene-like match clause
 */
public enum Occur {
	/**
	 * Clause semantics for combining search terms.
	 */
	MUST, // AND
	SHOULD, // OR
	MUST_NOT // NOT
}
