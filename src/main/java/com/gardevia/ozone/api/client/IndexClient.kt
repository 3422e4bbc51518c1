/*
 * Declares indexAll, which returns a UUID, and a raw query string search against a list of
 * Elasticsearch indices.
 */
package com.gardevia.ozone.api.client

import org.elasticsearch.action.search.SearchResponse
import java.util.UUID

interface IndexClient {
	fun indexAll(): UUID
	fun rawSearch(indices: List<String>, query: String): SearchResponse
}
