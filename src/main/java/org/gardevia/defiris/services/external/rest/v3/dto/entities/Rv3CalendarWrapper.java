/*
 * Pairs a name with a calendar for the API model, where both properties are marked required.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(Rv3CalendarWrapper.DEFINITION_NAME)
public class Rv3CalendarWrapper {
	public static final String DEFINITION_NAME = "CalendarWrapper";

	/**
	 * The required flag only documents the model; this class stores and returns null for either
	 * field without complaint.
	 */
	@ApiModelProperty(required = true)
	private String name;
	@ApiModelProperty(required = true)
	private Rv3Calendar calendar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Rv3Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Rv3Calendar calendar) {
		this.calendar = calendar;
	}
}
