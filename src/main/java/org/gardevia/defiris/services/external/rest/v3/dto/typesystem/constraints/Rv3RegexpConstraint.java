/*
 * Constraint holding a regular expression string for values of type T. The pattern is only stored,
 * never compiled here, so an invalid pattern is accepted. Instances are immutable and compare and
 * hash by the pattern string alone.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint;

@ApiModel("RegexpConstraint")
public class Rv3RegexpConstraint<T> implements Rv3Constraint<T> {
    public static final String DEFINITION_NAME="RegexpConstraint";
    private final String regexp;

    public Rv3RegexpConstraint(String regexp) {
        this.regexp = regexp;
    }

    /**
     * Swagger marks the pattern as required, yet the constructor accepts null.
     */
    @ApiModelProperty(required = true)
    public String getRegexp() {
        return regexp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Rv3RegexpConstraint<?> that = (Rv3RegexpConstraint<?>) o;
        return Objects.equals(regexp, that.regexp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regexp);
    }
}
