/*
 * Permission kinds: general ones, then per-entity and per-item view, create, edit and delete, plus
 * file and field access.
 */
package org.gardevia.defiris.constants;

public interface Permissions {

	public enum PermissionType {
		AUTHENTICATE, ADMIN, UPLOAD, TYPE_SEARCH,
		ENTITY_VIEW, ENTITY_CREATE, ENTITY_EDIT, ENTITY_DELETE,
		ITEM_VIEW, ITEM_CREATE, ITEM_EDIT, ITEM_DELETE, ITEM_PUBLISH, ITEM_BROADCAST,
		FILE_DOWNLOAD, FIELD_VIEW, FIELD_EDIT
	}
}
