package com.renvazo.payment.service.threedsecure;

/**
 * {@link Service} definition for do handling the payment entity.
 * 
 *
 */
public interface ThreeDSecureService {
	
	/**
	 * payment service processing
	 * 
	 * @param requestKey
	 * @return String
	 */
	
	default String process(String requestKey) {
		// The default always returns null, so callers must handle a null result unless an
		// implementation overrides this.
		return null;
	}

}
