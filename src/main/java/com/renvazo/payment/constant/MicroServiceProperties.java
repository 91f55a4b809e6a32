/*
 * Holds three configuration key names under the validator prefix, for create, update and
 * patch-update payment validators.
 */
package com.renvazo.payment.constant;

public class MicroServiceProperties {

	protected MicroServiceProperties() {
		
	}
	
	public static final String CREATE_PAYMENT_VALIDATORS = "validator.createPaymentValidators";
	public static final String UPDATE_PAYMENT_VALIDATORS = "validator.updatePaymentValidators";
	public static final String PATCH_UPDATE_PAYMENT_VALIDATORS = "validator.patchUpdatePaymentValidators";
}
