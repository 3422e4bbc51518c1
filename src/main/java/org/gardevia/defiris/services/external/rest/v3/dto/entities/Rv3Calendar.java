/*
 * Root calendar model; the $type property picks the variant, and AnnualCalendar is the single
 * listed subtype.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = Rv3Calendar.DEFINITION_NAME, discriminator = "$type", subTypes = Rv3AnnualCalendar.class)
public interface Rv3Calendar {
	String DEFINITION_NAME = "Calendar";
}
