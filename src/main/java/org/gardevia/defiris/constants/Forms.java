/*
 * Form constants: the custom and tags prefixes and the group option key.
 */
package org.gardevia.defiris.constants;

public interface Forms {

	public interface Prefix {
		public static final String CUSTOM = "custom.";
		public static final String TAGS = "tags";
	};

	public interface Option {
		public static final String GROUP = "group";
	}
}
