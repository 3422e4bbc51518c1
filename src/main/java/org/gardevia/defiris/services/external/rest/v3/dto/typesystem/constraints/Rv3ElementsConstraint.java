/*
 * Constraint on a collection-typed value C of elements V that holds one inner constraint. The
 * inner constraint is fixed at construction and can be null. Equality and hash code depend only on
 * it, so two wrappers around equal constraints are equal.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints;

import io.swagger.annotations.ApiModel;

import java.util.Collection;
import java.util.Objects;

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint;

@ApiModel("ElementsConstraint")
public class Rv3ElementsConstraint<C extends Collection<V>, V> implements Rv3Constraint<C> {
    public static final String DEFINITION_NAME="ElementsConstraint";

    /**
     * Raw type, so an inner constraint of any value type is accepted; null is handled by
     * Objects.equals and Objects.hash.
     */
    private final Rv3Constraint constraint;

    public Rv3ElementsConstraint (Rv3Constraint constraint) {
        this.constraint = constraint;
    }

    public Rv3Constraint getConstraint() {
        return constraint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(constraint, ((Rv3ElementsConstraint<?, ?>) o).constraint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(constraint);
    }
}
