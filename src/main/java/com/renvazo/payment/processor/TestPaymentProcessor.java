/*
 * Implements a test processor that supports every operation and fakes payment-profile creation. It
 * rejects a billing zip code of "00000" with error code "1111" and accepts anything else.
 */
package com.renvazo.payment.processor;

import com.renvazo.payment.model.payment.PaymentInfo;
import com.renvazo.payment.model.response.PaymentProcessorResponse;

import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TestPaymentProcessor extends DefaultPaymentProcessor {
	private static final Logger LOGGER = LoggerFactory.getLogger(TestPaymentProcessor.class);
	
	 public TestPaymentProcessor(Map<String, Object> pluginProperties) {
	}

	@Override
	public boolean supportsOp(int op) {
		// Every operation code, including numbers that PaymentProcessorConstants does not define,
		// is reported as supported.
		return true;
	}
	
	 @Override
	    public PaymentProcessorResponse createPaymentProfile(PaymentInfo paymentInfo, String currency) {
			LOGGER.debug("-->> TestPaymentProcessor.createPaymentProfile()");
	    	String INVALID_ZIPCODE="00000";
	    	// The null checks short-circuit left to right, so a missing paymentInfo, address or
	    	// zip code skips the check and reaches the success branch. Only the exact string
	    	// "00000" fails; "0000" or " 00000" succeed.
	    	if(paymentInfo != null && paymentInfo.getBillingAddress() != null && paymentInfo.getBillingAddress().getZipcode()!=null && paymentInfo.getBillingAddress().getZipcode().equals(INVALID_ZIPCODE)){
	    		return new PaymentProcessorResponse("1111", "InvalidFields : billingAddress/zipcode", UUID.randomUUID().toString(), 0L, null);
	    	}
	    	else{
	    		// Success is signalled by the "NONE" code with no message and a fresh random id.
	    		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	    	}
	    }

	public TestPaymentProcessor() {
	}
}
