/*
 * Field name strings for principals: name, roles, secret, last login date and last login IP
 * address.
 */
package org.gardevia.defiris.constants;

public interface PrincipalFields {

	public static final String PRINCIPAL_NAME = "principalName";
	public static final String ROLES = "roles";
	public static final String SECRET = "secret";
	public static final String LAST_LOGIN_DATE = "lastLoginDate";
	public static final String LAST_LOGIN_IP_ADDRESS = "lastLoginIpAddress";
}
