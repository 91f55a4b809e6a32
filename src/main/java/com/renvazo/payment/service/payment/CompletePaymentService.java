package com.renvazo.payment.service.payment;

import java.util.Map;

/**
 * {@link Service} definition for finishing payment operations.
 *
 */
@SuppressWarnings("squid:S1214")
public interface CompletePaymentService  {

	/**
	 * 	Finishing payment
	 * 
	 * @param requestParameters
	 * 
	 * @return String
	 * 
	 */
	 default String process(Map<String, String>
	
	requestParameters) {
		// The default ignores the request parameters and always returns this fixed text, so
		// implementors must override to do real work.
		return "Success!";
	}
}
