/*
 * Item filter subinterface that limits which filters Rv3ItemViewPermission accepts; Swagger
 * documents Rv3Query as its subtype.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(value = "QueriableItemFilter", parent = Rv3ItemFilter.class, subTypes = Rv3Query.class)
public interface Rv3QueriableItemFilter extends Rv3ItemFilter {
	public static final String DEFINITION_NAME = "QueriableItemFilter";

}
