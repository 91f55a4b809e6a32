/*
 * Lists five card fields, each carrying a camel-case name that toString returns in place of the
 * constant name.
 */
package com.renvazo.payment.model.payment;

public enum SecuredData {

	CARDNUMBER("cardNumber"),
	CARDEXPIRATIONMONTH("cardExpirationMonth"),
	CARDEXPIRATIONYEAR("cardExpirationYear"),
	CARDCVVNUMBER("cardCVVNumber"),
	CARDTYPE("cardType");
	
	private final String text;
    
	private SecuredData(String value) {
		text = value;
	}
    
	@Override
	public String toString() {
		return text;
	}
}
