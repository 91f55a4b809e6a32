/*
 * Describes one rejected field through its path, error code, rejected value as text and message,
 * all marked read-only for Swagger. Every setter returns this, so a single chain can fill one
 * instance.
 */
package com.renvazo.payment.validation.custom;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "ValidationFieldErrorModel", description = "This model contains the details of the field validation errors.")
public class ValidationFieldErrorModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "${ValidationFieldErrorModel.field.ApiModelProperty.value}", readOnly = true)
	private String field;

	@ApiModelProperty(value = "${ValidationFieldErrorModel.code.ApiModelProperty.value}", readOnly = true)
	private String code;

	/**
	 * rejectedValue is a String, so any rejected value must be turned into text before it is set.
	 */
	@ApiModelProperty(value = "${ValidationFieldErrorModel.rejectedValue.ApiModelProperty.value}", readOnly = true)
    private String rejectedValue;

    @ApiModelProperty(value = "${ValidationFieldErrorModel.message.ApiModelProperty.value}", readOnly = true)
	private String message;

	public String getField() {
		return field;
	}

	public String getCode() {
		return code;
	}

	public String getRejectedValue() {
        return rejectedValue;
    }

	public String getMessage() {
		return message;
	}

	public ValidationFieldErrorModel setField(String field) {
		this.field = field;
		return this;
	}

	public ValidationFieldErrorModel setCode(String code) {
		this.code = code;
		return this;
	}

	public ValidationFieldErrorModel setRejectedValue(String rejectedValue) {
        this.rejectedValue = rejectedValue;
        return this;
    }

	/**
	 * No setter checks for null or empty input; each stores its argument exactly as given.
	 */
	public ValidationFieldErrorModel setMessage(String message) {
		this.message = message;
		return this;
	}
}
