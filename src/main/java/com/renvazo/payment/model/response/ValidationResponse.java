/*
 * Extends the service response with field-level validation errors, which appear in the JSON body
 * only when set, because NON_NULL drops a null validationErrors.
 */
package com.renvazo.payment.model.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.validation.custom.ValidationErrorModel;

import io.swagger.annotations.ApiModelProperty;

public class ValidationResponse extends PaymentServiceResponse {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * ValidationErrorModel object consist of field level error codes. 
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@ApiModelProperty(value = "${ValidationResponse.validationErrors.ApiModelProperty.value}",
	required = false, readOnly = true)
	private ValidationErrorModel validationErrors;
	
	/**
	 * The super call takes the response code value and HTTP status from responseCode, and
	 * processorResponse stays null.
	 */
	public ValidationResponse(ResponseCode responseCode, String message, ValidationErrorModel validationErrors){
		super(responseCode, message);
		this.validationErrors = validationErrors;
	}
	
	/**
	 * Leaves validationErrors null, so it is omitted from serialized output.
	 */
	public ValidationResponse() {
	}

	public ValidationErrorModel getValidationErrors() {
		return validationErrors;
	}

	public void setValidationErrors(ValidationErrorModel validationErrors) {
		this.validationErrors = validationErrors;
	}

}
