/*
 * Field filter combining nested field filters through must, must-not and should lists and a
 * minimum-should-match count; since the clauses share this class's interface, a bool field filter
 * may hold other bool field filters.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(Rv3BoolFieldFilter.DEFINITION_NAME)
public class Rv3BoolFieldFilter implements Rv3FieldFilter {
	public static final String DEFINITION_NAME = "BoolFieldFilter";

	/**
	 * Setters store the given collection itself and getters hand back that same object, so edits a
	 * caller makes to it change this filter.
	 */
	private Collection<Rv3FieldFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3FieldFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3FieldFilter> shouldClauses = new ArrayList<>();
	/**
	 * Null until set, since no default is given.
	 */
	private Integer minimumShouldMatch;

	public Collection<Rv3FieldFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3FieldFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3FieldFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3FieldFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3FieldFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3FieldFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
