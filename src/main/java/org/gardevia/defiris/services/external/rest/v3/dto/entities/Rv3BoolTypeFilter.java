/*
 * Type filter that nests type filters in must, must-not and should lists with a
 * minimum-should-match count, storing them without evaluating anything.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(Rv3BoolTypeFilter.DEFINITION_NAME)
public class Rv3BoolTypeFilter implements Rv3TypeFilter {
	/**
	 * Package-private, unlike the public constants of the sibling bool filters, so only classes in
	 * this package can read it.
	 */
	static final String DEFINITION_NAME = "BoolTypeFilter";

	/**
	 * Empty lists by default; a setter replaces the reference rather than copying the elements.
	 */
	private Collection<Rv3TypeFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3TypeFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3TypeFilter> shouldClauses = new ArrayList<>();
	private Integer minimumShouldMatch;

	public Collection<Rv3TypeFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3TypeFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3TypeFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3TypeFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3TypeFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3TypeFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
