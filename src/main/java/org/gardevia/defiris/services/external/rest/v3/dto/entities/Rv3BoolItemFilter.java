/*
 * Item filter that nests item filters in must, must-not and should lists with a
 * minimum-should-match count. Unlike the other bool filters here, its model annotation also names
 * Rv3ItemFilter as the parent definition.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(value = Rv3BoolItemFilter.DEFINITION_NAME, parent = Rv3ItemFilter.class)
public class Rv3BoolItemFilter implements Rv3ItemFilter {
	public static final String DEFINITION_NAME = "BoolItemFilter";

	/**
	 * Lists start empty and the getters return them directly, so callers may add clauses through a
	 * getter without calling a setter.
	 */
	private Collection<Rv3ItemFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3ItemFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3ItemFilter> shouldClauses = new ArrayList<>();
	/**
	 * Stays null until set.
	 */
	private Integer minimumShouldMatch;

	public Collection<Rv3ItemFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3ItemFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3ItemFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3ItemFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3ItemFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3ItemFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
