/*
 * Lists the payment method kinds that PaymentEntity stores in its type column.
 */
package com.renvazo.payment.model.entity.payment;

public enum PaymentType {
	/**
	 * These are stored by ordinal, so new kinds go at the end.
	 */
	CREDITCARD, DEBITCARD, GIFTCARD, LOYALTY, PURCHASEORDER, CASH, STORECREDIT
}
