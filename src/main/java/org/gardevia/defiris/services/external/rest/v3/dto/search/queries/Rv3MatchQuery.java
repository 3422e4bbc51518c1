/*
 * Text match query on one field. The field must be non-empty, the text must be non-null, and the
 * operator used to combine terms defaults to OR.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel("MatchQuery")
public class Rv3MatchQuery implements Rv3Query {

	/**
	 * Only two values exist, OR and AND; the field below starts at OR.
	 */
	public enum Operator {
        OR,
        AND
    }

	public static final String DEFINITION_NAME = "MatchQuery";

	@NotEmpty
	@ApiModelProperty(required = true)
	private String field;

	@NotNull
	@ApiModelProperty(required = true)
	private Object text;
	private Operator operator = Operator.OR;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Object getText() {
		return text;
	}

	public void setText(Object text) {
		this.text = text;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
}
