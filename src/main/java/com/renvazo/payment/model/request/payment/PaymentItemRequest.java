package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.PaymentItem;

import javax.validation.Valid;
import javax.validation.constraints.Min;

/**
 * Carries a payment item together with its id and collection.
 */
public class PaymentItemRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	
	/**
	 * Must be at least 1. Because it is primitive, leaving it unset fails validation.
	 */
	@Min(value = 1)
	private long collectionId;

	
	/**
	 * Null is allowed. When present, its nested constraints are validated.
	 */
	@Valid
	private PaymentItem paymentItem;
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}


	/**
	 * @return the collectionId
	 */
	public long getCollectionId() {
		return collectionId;
	}

	
	/**
	 * @return the paymentItem
	 */
	public PaymentItem getPaymentItem() {
		return paymentItem;
	}

	/**
	 * @param id the id to set
	 */
	public PaymentItemRequest setId(long id) {
		this.id = id;
		return this;
	}

	/**
	 * @param collectionId the collectionId to set
	 */
	public PaymentItemRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}
	
	/**
	 * @param paymentItem the paymentItem to set
	 */
	public PaymentItemRequest setPaymentItem(PaymentItem paymentItem) {
		this.paymentItem = paymentItem;
		return this;
	}
}
