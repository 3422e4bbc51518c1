/*
 * Picks one UTI from three candidate sets (content, file name, MIME type) by counting how many
 * sets contain each UTI. When the top two scores tie, it rescores with per-source weights and
 * sorts again. When no UTI reaches the minimum score, it returns the default UTI. Subclasses
 * implement detectUTI and pass the sets they build to selectUTI.
 */
package org.gardevia.commons.uti.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.gardevia.commons.uti.UTI;
import org.gardevia.commons.uti.UTIDetector;

public abstract class AbstractUTIDetector implements UTIDetector {

	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * Null means no threshold; otherwise UTIs scoring below it are dropped in both passes.
	 */
	protected Integer minScore;
	/**
	 * The weights apply only in the second pass after a tie. For example, a UTI found by file name
	 * and MIME type scores 3+1=4, beating one found only by content at 2.
	 */
	protected Integer contentWeight = 2;
	protected Integer fileNameWeight = 3;
	protected Integer mimeTypeWeight = 1;

	/**
	 * Returned when every set is null or empty, or when nothing reaches minScore; it stays null
	 * until setDefaultUTI is called.
	 */
	protected UTI defaultUTI;

	/**
	 * Detects UTI corresponding to given data, originalFilename & mimeType.
	 */
	@Override
	public abstract UTI detectUTI(InputStream data, String originalFilename, String mimeType);

	/**
	 * Example: content {A}, file name {B}, MIME {A,B} gives A=2 and B=2, a tie. Weighted, A=2+1=3
	 * and B=3+1=4, so B wins. Null sets add nothing.
	 */
	protected UTI selectUTI(Set<UTI> UTIsForContent, Set<UTI> UTIsForFileName, Set<UTI> UTIsForMimeType) {
		// Compute scores for each UTI (one point for anything)
		Map<UTI, Integer> UTI_scores = new HashMap<UTI, Integer>();
		computeUTIScores(UTI_scores, UTIsForContent, 1);
		computeUTIScores(UTI_scores, UTIsForFileName, 1);
		computeUTIScores(UTI_scores, UTIsForMimeType, 1);
		// Build ordered list of possible UTIs based on scores
		List<UTI> possibleUTIs = buildAndSortPossibleUTIsList(UTI_scores, minScore);

		// Check if we have 2 uti with same score, first in list
		if (possibleUTIs.size() >= 2 && UTI_scores.get(possibleUTIs.get(0)).equals(UTI_scores.get(possibleUTIs.get(1)))) {
			log.debug("Same score detected, trying with weights " + UTI_scores.toString());
			// Cleared so the weighted scores are not added on top of the one-point scores.
			UTI_scores.clear();
			computeUTIScores(UTI_scores, UTIsForContent, contentWeight);
			computeUTIScores(UTI_scores, UTIsForFileName, fileNameWeight);
			computeUTIScores(UTI_scores, UTIsForMimeType, mimeTypeWeight);
			log.debug("Scores after weight " + UTI_scores.toString());
			// minScore is now checked against weighted scores, so a UTI dropped in the first pass
			// can pass here.
			possibleUTIs = buildAndSortPossibleUTIsList(UTI_scores, minScore);
		}

		if (!possibleUTIs.isEmpty()) {
			return possibleUTIs.iterator().next();
		}

		// Return default UTI
		return this.defaultUTI;
	}

	/**
	 * Each UTI in the set gains the weight, and new entries start at the weight; a Set holds no
	 * duplicates, so each set adds at most once per UTI. A null map or set does nothing.
	 */
	protected void computeUTIScores(Map<UTI, Integer> UTI_scores, Set<UTI> UTIs, int weight) {
		if ((UTI_scores == null) || (UTIs == null)) {
			return;
		}
		for (UTI uti : UTIs) {
			int score = weight;
			if (UTI_scores.containsKey(uti)) {
				score = UTI_scores.get(uti) + weight;
			}
			UTI_scores.put(uti, score);
		}
	}

	/**
	 * Keeps UTIs scoring at least minScore (all of them when it is null) and orders them highest
	 * first by comparing the second score to the first.
	 */
	protected static List<UTI> buildAndSortPossibleUTIsList(final Map<UTI, Integer> scores, Integer minScore) {
		List<UTI> possibleUTIs = new ArrayList<UTI>();
		for (UTI uti : scores.keySet()) {
			int score = scores.get(uti);
			if (minScore != null && score < minScore) {
				continue;
			}
			possibleUTIs.add(uti);
		}
		Collections.sort(possibleUTIs, (uti1, uti2) -> scores.get(uti2).compareTo(scores.get(uti1)));
		return possibleUTIs;
	}

	public void setMinScore(Integer minScore) {
		this.minScore = minScore;
	}

	public void setContentWeight(Integer contentWeight) {
		this.contentWeight = contentWeight;
	}

	public void setFileNameWeight(Integer fileNameWeight) {
		this.fileNameWeight = fileNameWeight;
	}

	public void setMimeTypeWeight(Integer mimeTypeWeight) {
		this.mimeTypeWeight = mimeTypeWeight;
	}

	@Override
	public void setDefaultUTI(UTI defaultUTI) {
		this.defaultUTI = defaultUTI;
	}
}
