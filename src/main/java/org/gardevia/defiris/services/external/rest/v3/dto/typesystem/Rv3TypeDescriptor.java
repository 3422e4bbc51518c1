/*
 * Describes one type of the v3 type system. It holds a required identifier, a localized name and
 * description, and flags for unsearchable, abstract and embed-only types. It also holds a single
 * supertype name, a list of trait names and the field descriptors. @Valid on fields makes bean
 * validation cascade into each Rv3FieldDescriptor, so their @NotEmpty rules are checked together
 * with this type's identifier. getExample builds a sample from the other DTOs' examples.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collections;
import java.util.List;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LocalizedString;

@ApiModel("TypeDescriptor")
public class Rv3TypeDescriptor {
	public static final String DEFINITION_NAME="TypeDescriptor";
	@NotEmpty
	@ApiModelProperty(required=true)
	private String identifier;
	private Rv3LocalizedString name;
	private Rv3LocalizedString description;

	/**
	 * The fields carry an is prefix but the accessors drop it (isAbstract/setAbstract), so bean
	 * tools see properties named unsearchable, abstract and embedOnly. All three default to false.
	 */
	private boolean isUnsearchable;
	private boolean isAbstract;
	private boolean isEmbedOnly;

	private String superType;
	private List<String> traits;
	@Valid
	private List<Rv3FieldDescriptor> fields;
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

	public String getSuperType() {
		return superType;
	}
	public void setSuperType(String superType) {
		this.superType = superType;
	}
	public List<String> getTraits() {
		return traits;
	}
	/**
	 * Sets the traits list. This is separate from the
	 * single superType.
	 */
	public void setTraits(List<String> traits) {
		this.traits = traits;
	}
	public List<Rv3FieldDescriptor> getFields() {
		return fields;
	}
	public void setFields(List<Rv3FieldDescriptor> fields) {
		this.fields = fields;
	}
	public boolean isUnsearchable() {
		return isUnsearchable;
	}
	public void setUnsearchable(boolean unsearchable) {
		isUnsearchable = unsearchable;
	}
	public boolean isAbstract() {
		return isAbstract;
	}
	public void setAbstract(boolean anAbstract) {
		isAbstract = anAbstract;
	}
	public boolean isEmbedOnly() {
		return isEmbedOnly;
	}
	public void setEmbedOnly(boolean embedOnly) {
		isEmbedOnly = embedOnly;
	}
	/**
	 * Sample car type with supertype item, the single trait driveable and one field, the brand
	 * example. The lists are immutable singletons, so adding to traits or fields of this sample
	 * throws UnsupportedOperationException.
	 */
	public static Rv3TypeDescriptor getExample() {
		Rv3TypeDescriptor type = new Rv3TypeDescriptor();
		type.setIdentifier("car");
		type.setName(Rv3LocalizedString.getExample());
		type.setDescription(Rv3LocalizedString.getExample());
		type.setSuperType("item");
		type.setTraits(Collections.singletonList("driveable"));
		type.setFields(Collections.singletonList(Rv3FieldDescriptor.getExample()));
		return type;
	}
}
