/*
 * Index type names; ITEM is the only type declared.
 */
package org.gardevia.defiris.constants;

public interface Index {

	public interface Type {
		public static final String ITEM = "item";
	}
}
