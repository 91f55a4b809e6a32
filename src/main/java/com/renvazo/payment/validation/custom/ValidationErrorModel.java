/*
 * Holds a validation failure reply, split into an array of field-level errors and an array of
 * global errors, and described for Swagger through @ApiModel. Setters return this so calls can be
 * chained. Either array left null is left out when Jackson serializes the object.
 */
package com.renvazo.payment.validation.custom;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "ValidationErrorModel", description = "This model contains the details of the validation errors.")
public class ValidationErrorModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "${ValidationErrorModel.fieldErrors.ApiModelProperty.value}", readOnly = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ValidationFieldErrorModel[] fieldErrors;

	@ApiModelProperty(value = "${ValidationErrorModel.globalErrors.ApiModelProperty.value}", readOnly = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ValidationGlobalErrorModel[] globalErrors;

	public ValidationFieldErrorModel[] getFieldErrors() {
		return fieldErrors;
	}

	public ValidationGlobalErrorModel[] getGlobalErrors() {
		return globalErrors;
	}

	/**
	 * The given array reference is stored as is, without a copy, so later changes to the caller's
	 * array show up in this model.
	 */
	public ValidationErrorModel setFieldErrors(ValidationFieldErrorModel[] fieldErrors) {
		this.fieldErrors = fieldErrors;
		return this;
	}

	public ValidationErrorModel setGlobalErrors(ValidationGlobalErrorModel[] globalErrors) {
		this.globalErrors = globalErrors;
		return this;
	}
}
