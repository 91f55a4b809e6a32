/*
 * Implements a test processor that fails every charge, whatever its input. charge logs its entry
 * at debug level and returns a "FAILURE" response with a new random id.
 */
package com.renvazo.payment.processor;

import com.renvazo.payment.model.response.PaymentProcessorResponse;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TestFailTransactionPaymentProcessor extends DefaultPaymentProcessor{
	private static final Logger LOGGER = LoggerFactory.getLogger(TestFailTransactionPaymentProcessor.class);
	/**
	 * Keeps the properties, so the inherited supportsOp reads supportedOps from them.
	 */
	public TestFailTransactionPaymentProcessor(Map<String, Object> pluginProperties) {
		super((Map) pluginProperties);
	}

	@Override
	public PaymentProcessorResponse charge(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties) {
		LOGGER.debug("-->> TestFailTransactionPaymentProcessor.charge()");
		// The arguments are ignored, so a charge for any code or amount yields the same failure
		// status, each time under a different random id.
		return new PaymentProcessorResponse("FAILURE", null, UUID.randomUUID().toString(), 0L, null);
	}

	public TestFailTransactionPaymentProcessor() {
	}
}
