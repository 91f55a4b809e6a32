/*
 * Contract a payment backend implements. It has capability queries that tell callers which
 * operations and data the backend needs, payment-profile creation and update, secure-data
 * scrubbing, and money operations such as authorize, charge, cancel, refund and credit, each
 * answering with a PaymentProcessorResponse. Default methods supply no-op behavior, mostly a NONE
 * response with a fresh random UUID string, which an implementation overrides only where its
 * backend differs.
 */
package com.renvazo.payment.processor;

import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.payment.PaymentInfo;
import com.renvazo.payment.model.response.PaymentProcessorResponse;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface PaymentProcessor {

	public boolean supportsOp(int op);
	
	public boolean isBillingAddressRequired();

	public boolean checkIfRequiredPropertiesExists(Map<String, Object> otherProperties);
	
	public boolean checkIfBillingAddressUpdateReqNewToken();
	
	public boolean checkIfPaymentDetailsCanUpdate(Map<String, Object> otherProperties);
	
	public PaymentProcessorResponse createPaymentProfile(PaymentInfo paymentInfo, String currency);
	
	/**
	 * Defaults to false and pairs with postCreatePaymentProfileActions, whose default returns
	 * null. An implementation that answers true here should also override that method.
	 */
	public default boolean isPostCreatePaymentProfileActionRequired() {
		return false;
	}
	
	public default PaymentProcessorResponse postCreatePaymentProfileActions(
			Payment payment, List<PaymentPropertyEntity> requestedPaymentProperties) {
		return null;
	}
	
	public PaymentProcessorResponse updatePaymentProfile(PaymentInfo paymentInfo, String paymentCode);
	
	public PaymentProcessorResponse retrievePayment(String paymentCode, Map<String, Object> otherProperties);

	public PaymentProcessorResponse scrubSecureData(Map<String, Object> otherProperties);

	public PaymentProcessorResponse preAuthorize(String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties);

	public PaymentProcessorResponse authorize(String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties);

	public PaymentProcessorResponse cancelAuthorization(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties);

	public PaymentProcessorResponse refund(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties);

	public PaymentProcessorResponse credit(String paymentCode,
			BigDecimal amount, Map<String, Object> otherProperties);

	public PaymentProcessorResponse charge(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties);
	
	/**
	 * The default returns the usual NONE response with a new random UUID and ignores every
	 * argument.
	 */
	public default PaymentProcessorResponse directCharge(String paymentCode,	BigDecimal amount, 
			Map<String, Object> otherProperties){
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(),
				0L, null);
	}
	/**
	 * Status given to a newly created payment unless an implementation overrides this.
	 */
	public default PaymentEntity.Status getCreatePaymentStatus() {
		return PaymentEntity.Status.ACTIVE;
	}
	
	/**
	 * Defaults to true; implementations override it to return false.
	 */
	public default boolean isNewPaymentCreationOnPropertiesUpdate() {
		return true;
	}
	
	public default boolean isTokenRequired() {
		return true;
	}
	
	public default PaymentProcessorResponse addAdditionalPaymentDetails() {
		return  new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}
	
	/**
	 * The default returns the same NONE response as the other defaults, ignoring paymentCode,
	 * amount and otherProperties.
	 */
	public default PaymentProcessorResponse checkForThreeDSecure(String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties) {
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(),
				0L, null);
	}

}
