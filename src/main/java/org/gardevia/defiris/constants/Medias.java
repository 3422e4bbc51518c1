/*
 * Media readiness status with ordinal-based fromInt (0 is READY), plus a remove-all marker string.
 */
package org.gardevia.defiris.constants;

public interface Medias {

	public static enum Status {
		READY, NOT_READY;
		public static Status fromInt(int i) {
			return Status.class.getEnumConstants()[i];
		}
	}

	public static final String REMOVE_ALL = "__all__";

}
