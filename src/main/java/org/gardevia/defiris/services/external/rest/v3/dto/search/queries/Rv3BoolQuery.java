/*
 * Compound query that combines other queries in three lists: clauses that must match, clauses that
 * must not match, and clauses that should match. Because every clause is itself an Rv3Query, bool
 * queries can nest to any depth.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("BoolQuery")
public class Rv3BoolQuery implements Rv3Query {

	public static final String DEFINITION_NAME = "BoolQuery";

	/**
	 * Each list starts empty rather than null, so a request that omits a list still yields a
	 * usable empty list; a setter given null replaces it with null.
	 */
	private List<Rv3Query> mustClauses = new ArrayList<>();
	private List<Rv3Query> mustNotClauses = new ArrayList<>();
	private List<Rv3Query> shouldClauses = new ArrayList<>();
	/**
	 * A boxed Integer, so null marks a value that was never set, as distinct from zero.
	 */
	private Integer minimumShouldMatch;

	public List<Rv3Query> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(List<Rv3Query> mustClauses) {
		// Stores the caller's list itself, so later changes to that list show up here.
		this.mustClauses = mustClauses;
	}

	public List<Rv3Query> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(List<Rv3Query> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public List<Rv3Query> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(List<Rv3Query> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
