/*
 * Marks a field as required for values of any type T. Because it holds no state, two instances of
 * the same class share one hash code.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint;

/**
 * Constraint that the field has a value. All such constraints are equal.
 */
@ApiModel("RequiredConstraint")
public class Rv3RequiredConstraint<T> implements Rv3Constraint<T> {
    public static final String DEFINITION_NAME="RequiredConstraint";

    @Override
    public boolean equals(Object o) {
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals an instance of this class.
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
