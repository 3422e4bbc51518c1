package org.gardevia.defiris.constants;

/**
 * Interface to share the fields related to Timer Items.
 * Static fields in interface already have public access modifiers which allow access from anywhere.
 * Final fields (for simple types or String) are compile-time constants.
 * Static class or interface variables are declared in upper case with underscore instead of dot. 
 */
public interface TimerItemFields {
	/**
	 * These are the field names for timer statistics. The strings themselves are the shared
	 * contract, so renaming one changes what readers expect to find.
	 */
	String COUNT = "count";
	String TOTAL_TIME = "totalTime";
	String MEAN = "mean";
	String MAX = "max";
}
