/*
 * Holds only string key constants for card and cardholder fields and is not mapped as a JPA
 * entity. The protected constructor stops outside code from creating instances but still allows
 * subclasses.
 */
package com.renvazo.payment.model.entity.payment;

public class PaymentPropertiesEntity {

	public final static String CARD_NUMBER = "cardNumber";
	public final static String CARD_EXPIRATION_MONTH = "cardExpirationMonth";
	public final static String CARD_EXPIRATION_YEAR = "cardExpirationYear";
	public final static String CARD_CVV_NUMBER = "cardCVVNumber";
	public final static String CARD_TYPE = "cardType";
	public final static String FIRST_NAME = "firstName";
	public final static String LAST_NAME = "lastName";

	protected PaymentPropertiesEntity() {

	}

}
