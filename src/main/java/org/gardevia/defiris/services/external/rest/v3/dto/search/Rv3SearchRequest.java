package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

/**
 * A page of a search: from and size may each be left null for the server's default.
 */
@ApiModel("SearchRequest")
public class Rv3SearchRequest {
	public static final String DEFINITION_NAME = "SearchRequest";

	public enum SearchMode {
		NORMAL,
		RAW
	}

	/**
	 * A null from or size leaves that choice to the server's default.
	 */
	private Integer from;
	private Integer size;
	/**
	 * The client's Gson writes it with a $type naming its class, e.g. "TermQuery", so the server
	 * can tell which query it is.
	 */
	private Rv3Query query;

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Rv3Query getQuery() {
		return query;
	}

	public void setQuery(Rv3Query query) {
		this.query = query;
	}
}
