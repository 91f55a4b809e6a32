/*
 * Wraps a ResponseCode and a list of PaymentItem for serialization on OutputModel, with chaining
 * setters returning this.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.PaymentItem;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class PaymentItemsResponse extends OutputModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;

	/**
	 * Omitted from JSON when null or empty, so an empty result and an unset one look the same to a
	 * client. The list is stored as given, not copied.
	 */
	@ApiModelProperty(value = "${PaymentItemsResponse.paymentItems.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private List<PaymentItem> paymentItems;

	public ResponseCode getCode() {
		return code;
	}

	public List<PaymentItem> getPaymentItems() {
		return paymentItems;
	}

	public PaymentItemsResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public PaymentItemsResponse setPaymentItems(List<PaymentItem> paymentItems) {
		this.paymentItems = paymentItems;
		return this;
	}
}
