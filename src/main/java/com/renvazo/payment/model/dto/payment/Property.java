/*
 * Carries one name/value pair whose limits are enforced by bean validation whenever an enclosing
 * list is marked @Valid. The setters return the same instance, so a pair can be built in one
 * chain.
 */
package com.renvazo.payment.model.dto.payment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * One name/value pair attached to a payment, transaction, collection provider or provider master.
 */
@ApiModel(value = "Property", description = "This model contains the Property details, such as name and value.")
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name must be non-null and 1 to 50 ASCII letters, digits or underscores:
	 * "custom_property1" passes, "" fails the size check and "a-b" fails the pattern.
	 */
	@Size(min = 1, max = 50)
	@Pattern(regexp = "^[a-zA-Z0-9_]*$")
	@NotNull
	@ApiModelProperty(value = "Name of the property.", allowableValues = "range[1, 50]", example = "custom_property1")
	private String name;

	@Size(min = 1, max = 4000)
	@ApiModelProperty(value = "Value of the property.", allowableValues = "range[1, 4000]", example = "custom property value")
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Property setName(String name) {
		this.name = name;
		return this;
	}

	public Property setValue(String value) {
		this.value = value;
		return this;
	}
}
