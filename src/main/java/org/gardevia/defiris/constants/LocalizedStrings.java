package org.gardevia.defiris.constants;

/**
 * Filters.Group & UIFormOptions.Group objects with these localizedName.identifier will be localized by the client
 * Must match the key used for the strings to be in the properties file
 */
public enum LocalizedStrings {

    /**
     * Constant name must equal the properties key exactly.
     */
    Default_basket
}
