/*
 * Wraps one Transaction with its collection id, record id, locale and version. Setters return this
 * for chaining, and @Valid cascades validation into the transaction.
 */
package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.Transaction;

import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.Min;

public class TransactionRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	@Min(value = 1)
	private long collectionId;

	private String locale;

	protected String version;

	@Transient
	@Valid
	private Transaction transaction;

	public TransactionRequest setId(long id) {
		this.id = id;
		return this;
	}

	public TransactionRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public TransactionRequest setLocale(String locale) {
		this.locale = locale;
		return this;
	}

	public TransactionRequest setVersion(String version) {
		this.version = version;
		return this;
	}

	public TransactionRequest setTransaction(Transaction transaction) {
		this.transaction = transaction;
		return this;
	}

	public long getId() {
		return id;
	}

	public long getCollectionId() {
		return collectionId;
	}

	public String getLocale() {
		return locale;
	}
	
	public Transaction getTransaction() {
		return transaction;
	}
}
