/*
 * Carries a payment lifecycle change as a serializable event. The constructor records the Events
 * constant name in the inherited name field and stores a PaymentEventModel with the payment id,
 * its type string, its status, and the owning profile id and type. The model holds plain values
 * and enums instead of an entity reference. Its fluent setters let a caller build it in one
 * expression before passing it to the constructor.
 */
package com.renvazo.payment.model.event;

import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;

import java.io.Serializable;

public class PaymentEvent extends PaymentsEvent {
	/**
	 * This is the serial version ID for PaymentEvent.
	 */
	private static final long serialVersionUID = 1L;
	private PaymentEventModel payment;

	/**
	 * getName() returns the constant name, for example PAYMENT_DELETED; the dotted string
	 * payment.deleted is reachable only through Events.getValue().
	 */
	public PaymentEvent(Events event, PaymentEventModel payment) {
		this.name = event.name();
		this.payment = payment;
	}

	public PaymentEventModel getPayment() {
		return payment;
	}

	public enum Events {
		PAYMENT_CREATED("payment.created"), 
		PAYMENT_UPDATED("payment.updated"),
		PAYMENT_DELETED("payment.deleted");
		private String value;

		private Events(String event) {
			this.value = event;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Every field starts null and may stay null. status and profiletype reuse enums nested in
	 * PaymentEntity and ProfileInfo, so deserializing the event needs those classes on the
	 * receiving side.
	 */
	public static class PaymentEventModel implements Serializable {
		/**
		 * This is the generated unique ID for the generated
		 * PaymentEventModel.
		 */
		private static final long serialVersionUID = -2005558188599743453L;

		private Long paymentId;

		private String paymentType;

		private PaymentEntity.Status status;

		private String profileId;

		private ProfileInfo.ProfileType profiletype;

		public Long getPaymentId() {
			return paymentId;
		}

		public String getPaymentType() {
			return paymentType;
		}

		public PaymentEntity.Status getStatus() {
			return status;
		}

		public String getProfileId() {
			return profileId;
		}

		public ProfileInfo.ProfileType getProfiletype() {
			return profiletype;
		}

		public PaymentEventModel setPaymentId(Long paymentId) {
			this.paymentId = paymentId;
			return this;
		}

		public PaymentEventModel setPaymentType(String paymentType) {
			this.paymentType = paymentType;
			return this;
		}

		public PaymentEventModel setStatus(PaymentEntity.Status status) {
			this.status = status;
			return this;
		}

		public PaymentEventModel setProfileId(String profileId) {
			this.profileId = profileId;
			return this;
		}

		public PaymentEventModel setProfiletype(ProfileInfo.ProfileType profiletype) {
			this.profiletype = profiletype;
			return this;
		}

	}
}
