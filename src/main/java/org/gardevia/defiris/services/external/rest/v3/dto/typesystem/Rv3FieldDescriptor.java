/*
 * Describes one field of a type as a mutable bean, with each property read and written only
 * through its getter and setter. The identifier and field type are required. The other properties
 * are a localized name and description, storage and search flags, deprecation details, a list of
 * constraints, and a default value of type T with suggestions of element type E. Nothing checks
 * one property against another. getExample builds a sample string field.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LocalizedString;

@ApiModel("FieldDescriptor")
public class Rv3FieldDescriptor<T,E> {

	public static final String DEFINITION_NAME="FieldDescriptor";

	@NotEmpty
	@ApiModelProperty(required=true)
	private String identifier;
	private Rv3LocalizedString name;
	private Rv3LocalizedString description;

	@ApiModelProperty(required=true)
	@NotEmpty
	private String fieldType;

	private String fieldComputer;

	private String group;


	@XmlElement(defaultValue="true")
	private boolean indexed = true;
	@XmlElement(defaultValue="true")
	private boolean stored = true;

	@XmlElement(defaultValue="false")
	private boolean readOnly = false;
	private boolean serverSide = false;

	private boolean inQuickSearch = false;

	private boolean overridable = false;

	private boolean deprecated = false;

	private String deprecationReason;

	/**
	 * Raw list, so constraints of any subtype can be mixed, and their type argument is not checked
	 * against T. Stays null until set.
	 */
	private List<Rv3Constraint> constraints;




	/**
	 * T types the default value and E the suggestion elements. Suggestions are a Set, so duplicate
	 * values collapse.
	 */
	private T defaultValue;
	private Set<E> suggestions;

	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public Rv3LocalizedString getName() {
		return name;
	}
	public void setName(Rv3LocalizedString name) {
		this.name = name;
	}
	public Rv3LocalizedString getDescription() {
		return description;
	}
	public void setDescription(Rv3LocalizedString description) {
		this.description = description;
	}

	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public boolean isServerSide() {
		return serverSide;
	}
	public void setServerSide(boolean serverSide) {
		this.serverSide = serverSide;
	}

	public boolean isInQuickSearch() {
		return inQuickSearch;
	}
	public void setInQuickSearch(boolean inQuickSearch) {
		this.inQuickSearch = inQuickSearch;
	}
	public T getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}
	public Set<E> getSuggestions() {
		return suggestions;
	}
	public void setSuggestions(Set<E> suggestions) {
		this.suggestions = suggestions;
	}

	public String getFieldComputer() {
		return fieldComputer;
	}

	public void setFieldComputer(String fieldComputer) {
		this.fieldComputer = fieldComputer;
	}

	public boolean isIndexed() {
		return indexed;
	}
	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}
	public boolean isStored() {
		return stored;
	}
	public void setStored(boolean stored) {
		this.stored = stored;
	}

	public boolean isOverridable() {
		return overridable;
	}

	public void setOverridable(boolean overridable) {
		this.overridable = overridable;
	}

	public List<Rv3Constraint> getConstraints() {
		return constraints;
	}

	public void setConstraints(List<Rv3Constraint> constraints) {
		this.constraints = constraints;
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	public String getDeprecationReason() {
		return deprecationReason;
	}

	public void setDeprecationReason(String deprecationReason) {
		this.deprecationReason = deprecationReason;
	}

	/**
	 * Builds a string-typed sample with identifier brand and default Porsche. The same localized
	 * name object (en, fr, nl) is used for both name and description. Constraints, suggestions and
	 * the field computer stay null.
	 */
	public static Rv3FieldDescriptor<?,?> getExample() {
		Map<String, String> nameMap = new HashMap<String,String>();
		nameMap.put("en", "Brand");
		nameMap.put("fr", "Marque");
		nameMap.put("nl", "Merk");

		Rv3LocalizedString name = new Rv3LocalizedString(nameMap);

		Rv3FieldDescriptor<String, String> fieldDescriptor = new Rv3FieldDescriptor<>();
		fieldDescriptor.setIdentifier("brand");
		fieldDescriptor.setFieldType("string");
		fieldDescriptor.setName(name);
		fieldDescriptor.setDescription(name);
		fieldDescriptor.setGroup("string");
		fieldDescriptor.setDefaultValue("Porsche");
		return fieldDescriptor;
	}



}
