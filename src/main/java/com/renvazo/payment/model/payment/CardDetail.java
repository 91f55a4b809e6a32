/*
 * Carries the card fields of a payment as plain strings, with getters and setters and no checks.
 */
package com.renvazo.payment.model.payment;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Card data; every declared field except serialVersionUID is stored as a payment property named after it.
 */
@ApiModel(description = "Card details of a payment.")
public class CardDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The number is kept exactly as given, so spaces or hyphens may remain; CardBrand.getCardBrand
	 * strips both before matching.
	 */
	private String cardNumber;

	/**
	 * These are strings rather than numbers, so a leading zero such as "07", and any format the
	 * caller sends, survive unchanged.
	 */
	private String cardExpirationMonth;

	private String cardExpirationYear;

	private String cardCVVNumber;

	/**
	 * The type is whatever text the caller sets; nothing here derives it from the number.
	 */
	private String cardType;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardExpirationMonth() {
		return cardExpirationMonth;
	}

	public void setCardExpirationMonth(String cardExpirationMonth) {
		this.cardExpirationMonth = cardExpirationMonth;
	}

	public String getCardExpirationYear() {
		return cardExpirationYear;
	}

	public void setCardExpirationYear(String cardExpirationYear) {
		this.cardExpirationYear = cardExpirationYear;
	}

	public String getCardCVVNumber() {
		return cardCVVNumber;
	}

	public void setCardCVVNumber(String cardCVVNumber) {
		this.cardCVVNumber = cardCVVNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
