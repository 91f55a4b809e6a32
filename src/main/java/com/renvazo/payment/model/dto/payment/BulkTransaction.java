package com.renvazo.payment.model.dto.payment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * This Data Transfer Object is used for the service model related to BulkTransaction.
 *
 */
@ApiModel(value = "BulkTransaction", description = "This model contains the details of a bulk transaction.")
public class BulkTransaction implements Serializable {

	/**
	 * Bump this if the serialized form of the fields changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Flag that determines if the transaction created should be all or none i.e. Either all transactions should be successful or none.
	 */
	@ApiModelProperty(value = "${BulkTransactionDTO.allornone.ApiModelProperty.value}", required = true, readOnly = false)
	private boolean allOrNone;

	/**
	 * List of transactions.
	 */
	@ApiModelProperty(value = "${BulkTransactionDTO.transactions.ApiModelProperty.value}", required = true, readOnly = false)
	private List<Transaction> transactions;

	/**
	 * Setters return this so a bulk request can be built in one chained expression.
	 */
	public BulkTransaction setAllOrNone(boolean allOrNone) {
		this.allOrNone = allOrNone;
		return this;
	}

	/**
	 * The list is stored as given, not copied, so later changes by the caller show through.
	 */
	public BulkTransaction setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
		return this;
	}

	public boolean isAllOrNone() {
		return allOrNone;
	}

	/**
	 * Returns the stored list itself, which may be null if never set.
	 */
	public List<Transaction> getTransactions() {
		return transactions;
	}
}
