/*
 * File filter that wraps exactly one item filter, so an Rv3ItemFilter can be used where an
 * Rv3FileFilter is expected.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@ApiModel("ItemFileFilterAdapter")
public class Rv3ItemFileFilterAdapter implements Rv3FileFilter {
	public static final String DEFINITION_NAME = "ItemFileFilterAdapter";
	@NotNull
	@ApiModelProperty(required = true)
	@Valid
	private Rv3ItemFilter itemFilter;

	public Rv3ItemFilter getItemFilter() {
		return itemFilter;
	}

	public void setItemFilter(Rv3ItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}
}
