/*
 * Carries a ResponseCode and a list of Payment for output, with setters that return this so calls
 * can be chained.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Payment;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class PaymentsResponse extends OutputModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;

	/**
	 * A null or empty payments list is omitted from JSON. setPayments stores the caller's list
	 * itself rather than a copy.
	 */
	@ApiModelProperty(value = "${PaymentsResponse.payments.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private List<Payment> payments;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public List<Payment> getPayments() {
		return payments;
	}

	public PaymentsResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public PaymentsResponse setPayments(List<Payment> payments) {
		this.payments = payments;
		return this;
	}

}
