/*
 * Common type for every search query DTO, carrying no methods of its own. It sits under
 * Rv3QueriableItemFilter, so a query can be used wherever that filter type is accepted. The
 * annotation tells Swagger which concrete query classes belong to this model, which lets the
 * generated API description offer all of them as valid query shapes. Any new query class must
 * implement this interface and also be added to the subTypes list, or it will not appear as a
 * Query subtype in the generated model.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3QueriableItemFilter;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3BoolQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3CurrentUserQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3ExactTermQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3ExistsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3IdsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3ItemPrincipalFieldQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MatchAllQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MatchQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MissingQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MoreLikeThisQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3OwnPrincipalQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3OwnTenantQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3PrefixQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3QueryStringQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3RangeQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3RegexpQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TenantQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TypeQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3WildcardQuery;

/**
 * The order of subTypes has no effect on matching; the groups (ID-style, boolean and exact-term)
 * only aid reading, and the parent entry links this model to the filter model.
 */
@ApiModel(
    value = "Query",
    parent = Rv3QueriableItemFilter.class,
    subTypes = {
        // IDs
        Rv3IdsQuery.class,
        Rv3MatchAllQuery.class,
        Rv3MatchQuery.class, Rv3TermQuery.class, Rv3TermsQuery.class, Rv3MoreLikeThisQuery.class,
        Rv3PrefixQuery.class, Rv3QueryStringQuery.class, Rv3RangeQuery.class, Rv3RegexpQuery.class, Rv3WildcardQuery.class,
        // boolean
        Rv3BoolQuery.class,
        Rv3MissingQuery.class, Rv3ExistsQuery.class, Rv3TypeQuery.class,
        Rv3CurrentUserQuery.class, Rv3OwnTenantQuery.class, Rv3TenantQuery.class, Rv3OwnPrincipalQuery.class,
        Rv3ItemPrincipalFieldQuery.class,
        // Exact Term Query
        Rv3ExactTermQuery.class
})
public interface Rv3Query extends Rv3QueriableItemFilter {
	// Interface fields are implicitly public static final, so the redundant static keyword changes
	// nothing.
	static final String DEFINITION_NAME = "Query";
}
