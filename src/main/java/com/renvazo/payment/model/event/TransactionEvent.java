/*
 * Publishes the creation or update of a transaction as a serializable event. The constructor
 * stores the Events constant name in the inherited name field and keeps a TransactionEventModel.
 * The model mirrors the main columns of a transaction row: id, amount, type, status, and response
 * code and message. It also holds the owning payment item's id, not the item itself, and a list of
 * Property DTOs. Callers fill the model through its chained setters before handing it to the
 * constructor.
 */
package com.renvazo.payment.model.event;

import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TransactionEvent extends PaymentsEvent {

	/**
	 * This is the generated unique ID for the generated TransactionEvent.
	 */
	private static final long serialVersionUID = -5413836197974295615L;
	private TransactionEventModel transaction;

	/**
	 * A null event throws NullPointerException at event.name(); getName() returns
	 * TRANSACTION_UPDATED, not transaction.updated.
	 */
	public TransactionEvent(Events event, TransactionEventModel transaction) {
		this.name = event.name();
		this.transaction = transaction;
	}

	public TransactionEventModel getTransaction() {
		return transaction;
	}

	public enum Events {
		TRANSACTION_CREATED("transaction.created"), 
		TRANSACTION_UPDATED("transaction.updated");
		
		private String value;

		private Events(String event) {
			this.value = event;
		}

		public String getValue() {
			return value;
		}
	}

	public static class TransactionEventModel implements Serializable {
		/**
		 * This is the generated unique ID for the generated
		 * TransactionEventModel.
		 */
		private static final long serialVersionUID = -5213891223602753298L;

		private Long transactionId;

		private BigDecimal value;

		private TransactionType transactionType;

		/**
		 * Reuses TransactionEntity.Status and TransactionType. Java serialization writes these by
		 * constant name, so their ordinal storage in the database does not carry over to events.
		 */
		private TransactionEntity.Status status;

		private String responseCode;

		private String responseMessage;

		/**
		 * Only the id is kept, so serializing the event does not pull in the PaymentItemEntity
		 * graph.
		 */
		private Long paymentItemId;

		/**
		 * Serializing the event walks this list, so each Property must itself be serializable or
		 * writing the event fails with NotSerializableException.
		 */
		private List<Property> properties;

		public Long getTransactionId() {
			return transactionId;
		}

		public BigDecimal getValue() {
			return value;
		}

		public TransactionType getTransactionType() {
			return transactionType;
		}

		public TransactionEntity.Status getStatus() {
			return status;
		}

		public String getResponseCode() {
			return responseCode;
		}

		public String getResponseMessage() {
			return responseMessage;
		}

		public Long getPaymentItemId() {
			return paymentItemId;
		}

		public List<Property> getProperties() {
			return properties;
		}

		public TransactionEventModel setTransactionId(Long transactionId) {
			this.transactionId = transactionId;
			return this;
		}

		public TransactionEventModel setValue(BigDecimal value) {
			this.value = value;
			return this;
		}

		public TransactionEventModel setTransactionType(TransactionType transactionType) {
			this.transactionType = transactionType;
			return this;
		}

		public TransactionEventModel setStatus(TransactionEntity.Status status) {
			this.status = status;
			return this;
		}

		public TransactionEventModel setResponseCode(String responseCode) {
			this.responseCode = responseCode;
			return this;
		}

		public TransactionEventModel setResponseMessage(String responseMessage) {
			this.responseMessage = responseMessage;
			return this;
		}

		public TransactionEventModel setPaymentItemId(Long paymentItemId) {
			this.paymentItemId = paymentItemId;
			return this;
		}

		/**
		 * Keeps the caller's list instance, not a copy, so later additions to that list change the
		 * event's contents.
		 */
		public TransactionEventModel setProperties(List<Property> properties) {
			this.properties = properties;
			return this;
		}

	}
}
