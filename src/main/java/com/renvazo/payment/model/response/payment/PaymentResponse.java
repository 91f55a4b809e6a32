/*
 * Response for one Payment plus its ResponseCode, assembled through setters that return this for
 * chaining.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Payment;

import io.swagger.annotations.ApiModelProperty;

public class PaymentResponse extends OutputModel {

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;
	

	/**
	 * The payment key is left out of the JSON when the value is null or empty; code is written
	 * under the mapper's defaults.
	 */
	@ApiModelProperty(value = "${PaymentResponse.payment.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private Payment payment;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public Payment getPayment() {
		return payment;
	}

	public PaymentResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public PaymentResponse setPayment(Payment payment) {
		this.payment = payment;
		return this;
	}
}
