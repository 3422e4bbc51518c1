/*
 * Min/max limits: previews 50 to 500, media per page 5 to 500, zoom 500 to 1500.
 */
package org.gardevia.defiris.constants;

public interface Properties {

	public static final int PREVIEW_MIN_SIZE = 50;
	public static final int PREVIEW_MAX_SIZE = 500;

	public static final int MAX_NUMBER_OF_MEDIAS_PER_PAGE = 500;
	public static final int MIN_NUMBER_OF_MEDIAS_PER_PAGE = 5;

	public static final int ZOOM_MAX_SIZE = 1500;
	public static final int ZOOM_MIN_SIZE = 500;
}
