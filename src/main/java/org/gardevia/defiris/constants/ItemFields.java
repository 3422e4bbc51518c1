/*
 * Field name strings for items: name, type hierarchy, references, tenant, deleted, and the
 * creation and modification users.
 */
package org.gardevia.defiris.constants;

public interface ItemFields {

	// Item fields
	public static final String NAME = "name";
	public static final String TYPE_HIERARCHY = "typeHierarchy";
	public static final String REFERENCES = "_refs";
	public static final String TENANT = "tenant";
	public static final String DELETED = "deleted";
	public static final String CREATION_USER = "creationUser";
	public static final String MODIFICATION_USER = "modificationUser";
}
