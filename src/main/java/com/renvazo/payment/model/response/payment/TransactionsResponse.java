/*
 * List response on OutputModel holding a ResponseCode and a list of Transaction, built through
 * chaining setters that return this.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Transaction;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class TransactionsResponse extends OutputModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;
	
	/**
	 * A null or empty transactions list is left out of the JSON. The setter stores the passed list
	 * directly, so later edits to it are visible here.
	 */
	@ApiModelProperty(value = "${TransactionsResponse.transactions.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private List<Transaction> transactions;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public List<Transaction> getTransactions() {
		return transactions;
	}

	public TransactionsResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public TransactionsResponse setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
		return this;
	}
}
