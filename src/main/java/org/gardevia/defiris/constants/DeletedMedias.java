/*
 * Deletion modes; fromInt maps ordinal 0 to PERMANENT and 1 to TRASH.
 */
package org.gardevia.defiris.constants;

public interface DeletedMedias {

	public enum Type {
		PERMANENT, TRASH;

		public static Type fromInt(int i) {
			return Type.class.getEnumConstants()[i];
		}
	}
}
