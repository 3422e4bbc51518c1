/*
 * Query whose only input is a required mode, which chooses the relation the search uses: own,
 * parents, children or a combination of them.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("OwnTenantQuery")
public class Rv3OwnTenantQuery implements Rv3Query {

    public static final String DEFINITION_NAME = "OwnTenantQuery";

    /**
     * The constants match those of Rv3TenantQuery.Mode, but the two enums are separate types and
     * cannot be assigned to one another.
     */
    public enum Mode {
        OWN, OWN_AND_CHILDREN, OWN_AND_PARENTS, OWN_AND_PARENT_AND_CHILDREN, CHILDREN, PARENTS, PARENTS_AND_CHILDREN
    }

    @NotNull
    @ApiModelProperty(required = true)
    private Mode mode;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
