/*
 * File filter that nests other file filters in must, must-not and should lists with a
 * minimum-should-match count; the FileFilter model lists it as a subtype next to
 * Rv3ItemFileFilterAdapter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collection;

@ApiModel(Rv3BoolFileFilter.DEFINITION_NAME)
public class Rv3BoolFileFilter implements Rv3FileFilter {
	public static final String DEFINITION_NAME = "BoolFileFilter";

	/**
	 * Each list begins as an empty ArrayList, so a list that was never set reads as empty rather
	 * than null.
	 */
	private Collection<Rv3FileFilter> mustClauses = new ArrayList<>();
	private Collection<Rv3FileFilter> mustNotClauses = new ArrayList<>();
	private Collection<Rv3FileFilter> shouldClauses = new ArrayList<>();
	/**
	 * A boxed Integer, so an absent count stays null instead of defaulting to zero.
	 */
	private Integer minimumShouldMatch;

	public Collection<Rv3FileFilter> getMustClauses() {
		return mustClauses;
	}

	public void setMustClauses(Collection<Rv3FileFilter> mustClauses) {
		this.mustClauses = mustClauses;
	}

	public Collection<Rv3FileFilter> getMustNotClauses() {
		return mustNotClauses;
	}

	public void setMustNotClauses(Collection<Rv3FileFilter> mustNotClauses) {
		this.mustNotClauses = mustNotClauses;
	}

	public Collection<Rv3FileFilter> getShouldClauses() {
		return shouldClauses;
	}

	public void setShouldClauses(Collection<Rv3FileFilter> shouldClauses) {
		this.shouldClauses = shouldClauses;
	}

	public Integer getMinimumShouldMatch() {
		return minimumShouldMatch;
	}

	public void setMinimumShouldMatch(Integer minimumShouldMatch) {
		this.minimumShouldMatch = minimumShouldMatch;
	}
}
