/*
 * Limits a field to a given set of values. Two constraints are equal when their classes match and
 * their sets are equal, so the order of the values plays no part.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;
import java.util.Set;

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint;

/**
 * Constraint that the value is one of a set of values.
 */
@ApiModel("RestrictedConstraint")
public class Rv3RestrictedConstraint<T> implements Rv3Constraint<T> {
    public static final String DEFINITION_NAME="RestrictedConstraint";
    /**
     * The set is kept as given, not copied, so a caller that later changes it also changes this
     * constraint's equality and hash code.
     */
    private final Set<T> values;

    public Rv3RestrictedConstraint(Set<T> values) {
        this.values = values;
    }

    @ApiModelProperty(required = true)
    public Set<T> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Rv3RestrictedConstraint<?> that = (Rv3RestrictedConstraint<?>) o;
        // Objects.equals accepts null, so a constraint with a null set equals only another
        // constraint with a null set.
        return Objects.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(values);
    }
}
