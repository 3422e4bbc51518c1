/*
 * Marker for filters on files; its model subtypes are Rv3ItemFileFilterAdapter and
 * Rv3BoolFileFilter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3FileFilter.DEFINITION_NAME, parent = Rv3Filter.class, subTypes = { Rv3ItemFileFilterAdapter.class, Rv3BoolFileFilter.class })
public interface Rv3FileFilter extends Rv3Filter {
	String DEFINITION_NAME = "FileFilter";
}
