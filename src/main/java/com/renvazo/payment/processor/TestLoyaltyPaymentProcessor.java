/*
 * Implements a test loyalty processor that claims support only for charge and refund and needs
 * neither a billing address nor a token.
 */
package com.renvazo.payment.processor;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TestLoyaltyPaymentProcessor extends DefaultPaymentProcessor {
	
	public TestLoyaltyPaymentProcessor(Map<String, Object> pluginProperties) {
	}

	@Override
	public boolean supportsOp(int op) {
		boolean toRet = false;
		// Only OP_CHARGE (4) and OP_REFUND (5) return true. For example, OP_AUTH (1) or any
		// unlisted number such as 99 falls to default and returns false.
		switch(op){
		case PaymentProcessorConstants.OP_CHARGE:
		case PaymentProcessorConstants.OP_REFUND:
			toRet = true;
			break;
		default:
			toRet = false;
			break;
		}
		return toRet;
	}
	@Override
	public boolean isBillingAddressRequired() {
		return false;
	}
	@Override
	public boolean isTokenRequired() {
		return false;
	}

	public TestLoyaltyPaymentProcessor() {
	}
}
