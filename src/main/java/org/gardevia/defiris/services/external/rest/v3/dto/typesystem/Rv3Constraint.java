/*
 * Marker interface for the constraint DTOs of the v3 REST type system, typed by the value type T.
 * Its Swagger model lists four constraint subtypes and names a discriminator property, so the API
 * model can tell the constraint kinds apart.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3ElementsConstraint;
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RegexpConstraint;
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RequiredConstraint;
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RestrictedConstraint;

@ApiModel(value = "Constraint", discriminator = Rv3Constraint.DISCRIMINATOR, subTypes = {
        Rv3RequiredConstraint.class,
        Rv3RegexpConstraint.class,
        Rv3RestrictedConstraint.class,
        Rv3ElementsConstraint.class
})
public interface Rv3Constraint<T> {
    // Name of the discriminator property given to @ApiModel above.
    String DISCRIMINATOR = "$type";
    String DEFINITION_NAME= "Constraint";
}
