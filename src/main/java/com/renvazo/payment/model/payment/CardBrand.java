/*
 * Names the brand of a card number by matching the whole digit string against each brand's pattern
 * in declaration order. It returns the text of the first brand that matches, or UNKNOWN.
 */
package com.renvazo.payment.model.payment;

import java.util.regex.Pattern;

/**
 * Card brands told apart by the number's IIN prefix and length.
 */
public enum CardBrand {

	VISA("VISA", "4\\d{12}(\\d{3}|\\d{6})?"),
	MASTERCARD("MASTERCARD", "(5[1-5]\\d{2}|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d{12}"),
	AMEX("AMEX", "3[47]\\d{13}"),
	DISCOVER("DISCOVER", "(6011|64[4-9]\\d|65\\d{2})\\d{12,15}"),
	DINERS("DINERS", "(30[0-5]\\d|3095|3[689]\\d{2})\\d{10,15}"),
	JCB("JCB", "(352[89]|35[3-8]\\d)\\d{12,15}"),
	UNKNOWN("UNKNOWN", null);

	private final String text;

	private final Pattern pattern;

	private CardBrand(String text, String regex) {
		this.text = text;
		this.pattern = regex == null ? null : Pattern.compile(regex);
	}

	/**
	 * Spaces and hyphens are removed first, so "4111 1111 1111 1111" becomes 16 digits (a 4,
	 * twelve digits, then three) and matches VISA. A null input, or one holding any other
	 * non-digit, gives UNKNOWN, whose null pattern is skipped in the loop.
	 */
	public static String getCardBrand(String cardNumber) {
		if (cardNumber != null) {
			String digits = cardNumber.replaceAll("[\\s-]", "");
			for (CardBrand brand : values()) {
				if (brand.pattern != null && brand.pattern.matcher(digits).matches()) {
					return brand.toString();
				}
			}
		}
		return UNKNOWN.toString();
	}

	@Override
	public String toString() {
		return text;
	}
}
