/*
 * Wraps one Transaction with its ResponseCode for serialization, using setters that return this
 * for chained construction.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.response.ResponseModel;

import io.swagger.annotations.ApiModelProperty;

public class TransactionResponse extends ResponseModel {
	
	private static final long serialVersionUID = 1L;

	private ResponseCode code;
	
	/**
	 * The transaction key appears in the JSON only when the value is non-null and non-empty; code
	 * follows the mapper's default inclusion.
	 */
	@ApiModelProperty(value = "${TransactionResponse.transaction.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private Transaction transaction;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public Transaction getTransaction() {
		return transaction;
	}
	
	public TransactionResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public TransactionResponse setTransaction(Transaction transaction) {
		this.transaction = transaction;
		return this;
	}
}
