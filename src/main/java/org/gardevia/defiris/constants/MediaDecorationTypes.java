/*
 * String identifiers for the two media decoration kinds, badge and tool.
 */
package org.gardevia.defiris.constants;

public interface MediaDecorationTypes {

	public static final String BADGE = "badge";
	public static final String TOOL = "tool";
}
