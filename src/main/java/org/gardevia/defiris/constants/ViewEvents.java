/*
 * Kinds of view events, such as navigation, panel toggles, search mode switches and state updates.
 */
package org.gardevia.defiris.constants;

public interface ViewEvents {
	enum Type {
		GOTO_HOME, TOGGLE_HELP, TOGGLE_FAVORITES, TOGGLE_TRASH, EDIT_MEDIA, EDIT_MEDIA_CHANGED, RESULTS_TYPE, ENABLE_ADVANCED_SEARCH, DISABLE_ADVANCED_SEARCH, FORCE_SEARCH, SHOW_ALL, SHOW_BASKET, LOAD_SUB_PAGE, STATE,
	}
}
