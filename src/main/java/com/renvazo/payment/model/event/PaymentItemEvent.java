/*
 * Announces the creation or update of a payment item as a serializable event. The inherited name
 * is set to the Events constant name. The model gives the item id, its payment id, provider id,
 * currency code and amount. Because it stores ids and not entities, a receiver has to look up
 * anything else it needs.
 */
package com.renvazo.payment.model.event;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentItemEvent extends PaymentsEvent {

	/**
	 * This is the generated unique ID for the generated PaymentItemEvent.
	 */
	private static final long serialVersionUID = 2509947010229800570L;
	private PaymentItemEventModel paymentItem;

	/**
	 * Keeps the model reference as passed, so later changes the caller makes to it show through
	 * getPaymentItem(); getName() reads PAYMENTITEM_CREATED, not paymentitem.created.
	 */
	public PaymentItemEvent(Events event, PaymentItemEventModel paymentItem) {
		this.name = event.name();
		this.paymentItem = paymentItem;
	}

	public PaymentItemEventModel getPaymentItem() {
		return paymentItem;
	}

	public enum Events {
		PAYMENTITEM_CREATED("paymentitem.created"), 
		PAYMENTITEM_UPDATED("paymentitem.updated");
		
		private String value;

		private Events(String event) {
			this.value = event;
		}

		public String getValue() {
			return value;
		}
	}

	public static class PaymentItemEventModel implements Serializable {

		/**
		 * This is the generated unique ID for the generated
		 * PaymentItemEventModel.
		 */
		private static final long serialVersionUID = -2005558188599743453L;

		/**
		 * The getter and setter use the same spelling, so a getter-based mapping names this
		 * property paymenItemtId.
		 */
		private Long paymenItemtId;

		private Long paymentId;

		private Long providerId;

		private String currencyCode;

		/**
		 * BigDecimal keeps the amount exact. Nothing here checks value against currencyCode; the
		 * two fields are set independently.
		 */
		private BigDecimal value;

		public Long getPaymenItemtId() {
			return paymenItemtId;
		}

		public Long getPaymentId() {
			return paymentId;
		}

		public Long getProviderId() {
			return providerId;
		}

		public String getCurrencyCode() {
			return currencyCode;
		}

		public BigDecimal getValue() {
			return value;
		}

		public PaymentItemEventModel setPaymenItemtId(Long paymenItemtId) {
			this.paymenItemtId = paymenItemtId;
			return this;
		}

		public PaymentItemEventModel setPaymentId(Long paymentId) {
			this.paymentId = paymentId;
			return this;
		}

		public PaymentItemEventModel setProviderId(Long providerId) {
			this.providerId = providerId;
			return this;
		}

		public PaymentItemEventModel setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
			return this;
		}

		public PaymentItemEventModel setValue(BigDecimal value) {
			this.value = value;
			return this;
		}
	}
}
