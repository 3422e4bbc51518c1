/*
 * Declares the media metadata properties, each pairing a dotted identifier string with the Java
 * class of its value. A map built once during enum initialization resolves identifiers back to
 * constants. getMediaMetadataType prefixes the identifier to form a type string.
 */
package org.gardevia.defiris.constants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public interface MediaMetadataTypes {

	public static enum Property {

		ID("org.gardevia.metadata.id", UUID.class),
		CREATION_DATE("org.gardevia.metadata.creationDate", Date.class),
		CREATION_USER("org.gardevia.metadata.creationUser", UUID.class),
		MODIFICATION_DATE("org.gardevia.metadata.modificationDate", Date.class),
		MODIFICATION_USER("org.gardevia.metadata.modificationUser", UUID.class),
		DELETED("org.gardevia.metadata.deleted", Boolean.class),
		DELETION_DATE("org.gardevia.metadata.deletionDate", Date.class),
		DELETION_USER("org.gardevia.metadata.deletionUser", UUID.class),
		STATUS("org.gardevia.metadata.status", String.class),
		TYPE("org.gardevia.metadata.type", String.class),
		NAME("org.gardevia.metadata.name", String.class),
		FILE_UTI("org.gardevia.metadata.fileUti", String.class),
		WIDTH("org.gardevia.metadata.width", Integer.class),
		HEIGHT("org.gardevia.metadata.height", Integer.class),
		TITLE("org.gardevia.metadata.title", String.class),
		CAPTION("org.gardevia.metadata.caption", String.class),
		DATE("org.gardevia.metadata.date", Date.class),
		SOURCE("org.gardevia.metadata.source", String.class),
		CREDIT("org.gardevia.metadata.credit", String.class),
		BYLINE("org.gardevia.metadata.byline", String.class),
		CITY("org.gardevia.metadata.city", String.class),
		COUNTRY("org.gardevia.metadata.country", String.class),
		SPECIAL_INSTRUCTIONS("org.gardevia.metadata.specialInstructions", String.class),
		OBJECT_NAME("org.gardevia.metadata.objectName", String.class),
		CATEGORY("org.gardevia.metadata.category", String.class),
		REPRESENTED_BY("org.gardevia.metadata.representedBy", UUID.class),
		FOLDER_ID("org.gardevia.metadata.folderId",UUID.class),
		FOLDER_PATH("org.gardevia.metadata.folderpath", String.class);

		protected String identifier;
		protected Class<?> clazz;

		/**
		 * Filled in the static block, which runs after all constants exist. The identifiers are
		 * all distinct, so each key maps to exactly one constant.
		 */
		private static Map<String, Property> propertiesByIdentifier;

		static {
			propertiesByIdentifier = new HashMap<>();
			for (Property property : Property.values())
				propertiesByIdentifier.put(property.getIdentifier(), property);
		}

		/**
		 * Returns null for an unknown or null identifier. Matching is case-sensitive:
		 * "org.gardevia.metadata.folderPath" does not find FOLDER_PATH, whose identifier ends in
		 * lowercase "folderpath".
		 */
		public static Property byIdentifier(String identifier) {
			return propertiesByIdentifier.get(identifier);
		}

		private Property(String identifier, Class<?> clazz) {
			this.identifier = identifier;
			this.clazz = clazz;
		}

		public String getIdentifier() {
			return identifier;
		}

		/**
		 * Example: NAME gives "PROPERTY:org.gardevia.metadata.name".
		 */
		public String getMediaMetadataType() {
			return "PROPERTY:" + getIdentifier();
		}

		/**
		 * The expected value class, e.g. Integer for WIDTH and UUID for ID.
		 */
		public Class<?> getPropertyClass() {
			return clazz;
		}
	}
}
