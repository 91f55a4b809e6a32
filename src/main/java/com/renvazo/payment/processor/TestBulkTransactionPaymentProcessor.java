/*
 * Implements a test processor whose charges never complete. charge answers "PENDING" with a new
 * random id each time, and getCreatePaymentStatus reports PENDING for newly created payments.
 */
package com.renvazo.payment.processor;

import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.response.PaymentProcessorResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class TestBulkTransactionPaymentProcessor extends DefaultPaymentProcessor{
	public TestBulkTransactionPaymentProcessor(Map<String,String> pluginProperties) {
		// The map passed in must be a HashMap, or this cast throws ClassCastException.
		this.pluginProperties=(HashMap<String, String>) pluginProperties;
	}
	
	@Override
	public PaymentProcessorResponse charge(String authorizationCode, String paymentCode,
			BigDecimal amount, Map<String, Object> otherProperties) {
		// A new random UUID makes each response id distinct across calls; the arguments are not
		// read.
		return new PaymentProcessorResponse("PENDING", null, UUID.randomUUID().toString(), 0L, "");
	}
	
	@Override
	public PaymentEntity.Status getCreatePaymentStatus(){
		return PaymentEntity.Status.PENDING;
	}

	public TestBulkTransactionPaymentProcessor() {
	}

}
