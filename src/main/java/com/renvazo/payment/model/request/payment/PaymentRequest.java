package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.Payment;

import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.Min;

/**
 * Input for payment operations within a collection, optionally scoped to a user or account.
 */
public class PaymentRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * It must be set to at least 1, because the default 0 fails validation.
	 */
	@Min(value = 1)
	private long collectionId;

	private String userId;

	private String accountId;
	
	/**
	 * Defaults to true, so the provider check is skipped unless a caller sets it to false.
	 */
	private boolean isSkipProvidersCheck =true;

	/**
	 * Not persisted, but it is validated when present.
	 */
	@Transient
	@Valid
	private Payment payment;
	
	/**
	 * Optional id of the key used with encrypted payment data. It is null when it is not given.
	 */
	private String encryptionKeyId;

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
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @return the isSkipProvidersCheck
	 */
	public boolean isSkipProvidersCheck() {
		return isSkipProvidersCheck;
	}

	/**
	 * @return the payment
	 */
	public Payment getPayment() {
		return payment;
	}

	public String getEncryptionKeyId() {
		return encryptionKeyId;
	}

	/**
	 * @param id the id to set
	 */
	public PaymentRequest setId(long id) {
		this.id = id;
		return this;
	}

	/**
	 * @param collectionId the collectionId to set
	 */
	public PaymentRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param userId the userId to set
	 */
	public PaymentRequest setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public PaymentRequest setAccountId(String accountId) {
		this.accountId = accountId;
		return this;
	}

	/**
	 * @param isSkipProvidersCheck the isSkipProvidersCheck to set
	 */
	public PaymentRequest setSkipProvidersCheck(boolean isSkipProvidersCheck) {
		this.isSkipProvidersCheck = isSkipProvidersCheck;
		return this;
	}
	/**
	 * @param payment the payment to set
	 */
	public PaymentRequest setPayment(Payment payment) {
		this.payment = payment;
		return this;
	}

	public PaymentRequest setEncryptionKeyId(String encryptionKeyId) {
		this.encryptionKeyId = encryptionKeyId;
		return this;
	}
	
}
