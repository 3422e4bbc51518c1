package org.gardevia.defiris.constants;

/**
 * Interface to share the fields related to TimestampedItem.
 * Static fields already have public access modifiers which allow access from anywhere.
 * Static class and interface variables are declared in upper case with underscore instead of dot. 
 */
public interface TimestampedItemFields {
	/**
	 * This is the field name of the timestamp on timestamped items. Readers and writers must use
	 * the same string.
	 */
	public final static String DATE = "date";
}
