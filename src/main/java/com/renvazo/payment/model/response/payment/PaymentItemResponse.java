/*
 * Single-item response that pairs a ResponseCode with one PaymentItem, built by chaining setters
 * that each return this.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.response.ResponseModel;

import io.swagger.annotations.ApiModelProperty;

public class PaymentItemResponse extends ResponseModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;

	/**
	 * When paymentItem is null or empty, Jackson omits the property, so clients must treat a
	 * missing key as no item.
	 */
	@ApiModelProperty(value = "${PaymentItemResponse.paymentItem.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private PaymentItem paymentItem;

	public ResponseCode getCode() {
		return code;
	}

	public PaymentItem getPaymentItem() {
		return paymentItem;
	}

	public PaymentItemResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public PaymentItemResponse setPaymentItem(PaymentItem paymentItem) {
		this.paymentItem = paymentItem;
		return this;
	}

}
