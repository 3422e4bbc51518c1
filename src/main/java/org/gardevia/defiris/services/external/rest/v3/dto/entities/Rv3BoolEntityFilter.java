/*
 * Entity filter that groups other entity filters into must, must-not and should lists plus a
 * minimum-should-match count. Because the lists hold the same interface this class implements,
 * bool filters can contain other bool filters to any depth. The class only stores these parts and
 * applies none of them.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(Rv3BoolEntityFilter.DEFINITION_NAME)
public class Rv3BoolEntityFilter implements Rv3EntityFilter {
	public static final String DEFINITION_NAME = "BoolEntityFilter";

	/**
	 * Lists start empty rather than null, so a new instance has readable clauses; passing null to
	 * a setter replaces that empty list with null.
	 */
	private Collection<Rv3EntityFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3EntityFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3EntityFilter> shouldClauses = new ArrayList<>();
	private Integer minimumShouldMatch;

	public Collection<Rv3EntityFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3EntityFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3EntityFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3EntityFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3EntityFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3EntityFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
