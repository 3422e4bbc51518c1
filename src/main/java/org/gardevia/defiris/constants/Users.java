/*
 * User source kinds and account statuses. Status.fromInt decodes by ordinal, so 0 is ACTIVE.
 */
package org.gardevia.defiris.constants;

public interface Users {
	enum Type {
		database,ldap,token,saml
	}

	enum Status {
		ACTIVE,DISABLED,REGISTERING;
		public static Status fromInt(int value) {
			return Status.class.getEnumConstants()[value];
		}
	}
}
