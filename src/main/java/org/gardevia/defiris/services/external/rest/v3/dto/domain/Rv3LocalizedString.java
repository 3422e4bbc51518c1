/*
 * Holds translations keyed by language code, for example "en" to "Car" as in getExample. Equality
 * depends only on the map contents.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@ApiModel(Rv3LocalizedString.DEFINITION_NAME)
public class Rv3LocalizedString {
	public static final String DEFINITION_NAME = "LocalizedString";
	private Map<String, String> strings;

	public Rv3LocalizedString() {
		// Starts with an empty mutable HashMap, so getExample and callers can put entries straight
		// through getStrings.
		this(new HashMap<>());
	}

	public Rv3LocalizedString(Map<String, String> strings) {
		// The given map is stored as is, not copied, so later changes to it show here. Null is
		// accepted.
		this.strings = strings;
	}

	public Map<String, String> getStrings() {
		return strings;
	}

	public void setStrings(Map<String, String> strings) {
		this.strings = strings;
	}

	public static Rv3LocalizedString getExample() {
		Rv3LocalizedString localizedString = new Rv3LocalizedString();
		localizedString.getStrings().put("en","Car");
		localizedString.getStrings().put("fr","Voiture");
		localizedString.getStrings().put("nl","Auto");
		return localizedString;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Rv3LocalizedString that = (Rv3LocalizedString) o;
		// Two instances whose maps are both null are equal. hashCode reads only the same map, so
		// it stays consistent with equals.
		return Objects.equals(strings, that.strings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(strings);
	}
}
