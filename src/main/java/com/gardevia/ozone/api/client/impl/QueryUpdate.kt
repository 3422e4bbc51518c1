/*
 * Pairs an Rv3Query with a patch value of any type.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query

internal class QueryUpdate(val query: Rv3Query, val patch: Any)
