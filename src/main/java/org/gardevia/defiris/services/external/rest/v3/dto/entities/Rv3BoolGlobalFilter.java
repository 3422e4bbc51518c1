/*
 * Global filter built from nested global filters in must, must-not and should lists plus a
 * minimum-should-match count; it is the only subtype the Rv3GlobalFilter model lists.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(Rv3BoolGlobalFilter.DEFINITION_NAME)
public class Rv3BoolGlobalFilter implements Rv3GlobalFilter {
	public static final String DEFINITION_NAME = "BoolGlobalFilter";

	/**
	 * Fresh instances hold empty lists; a setter keeps the caller's collection as given rather
	 * than a copy.
	 */
	private Collection<Rv3GlobalFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3GlobalFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3GlobalFilter> shouldClauses = new ArrayList<>();
	/**
	 * No range check is made here; any Integer, including null or a negative value, is stored as
	 * given.
	 */
	private Integer minimumShouldMatch;

	public Collection<Rv3GlobalFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3GlobalFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3GlobalFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3GlobalFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3GlobalFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3GlobalFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
