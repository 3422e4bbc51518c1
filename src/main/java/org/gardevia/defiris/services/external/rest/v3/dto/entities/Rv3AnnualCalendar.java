/*
 * Calendar variant holding a list of excluded instants, published as AnnualCalendar among the
 * subtypes that the Calendar model tells apart by its $type property.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.Instant;
import java.util.ArrayList;

@ApiModel(Rv3AnnualCalendar.DEFINITION_NAME)
public class Rv3AnnualCalendar implements Rv3Calendar {
	public static final String DEFINITION_NAME = "AnnualCalendar";

	/**
	 * Overrides the documented type so the list shows as DateTime entries; the field has no
	 * initializer, so it reads null until set.
	 */
	@ApiModelProperty(dataType = "List[DateTime]")
	private ArrayList<Instant> excludeDays;

	public ArrayList<Instant> getDaysExcluded() {
		return excludeDays;
	}

	public void setDaysExcluded(ArrayList<Instant> excludeDays) {
		this.excludeDays = excludeDays;
	}
}
