package com.renvazo.payment.model.entity.payment;

/**
 * 
 * This is enum class which defines all the type of transactions
 * 
 */

public enum TransactionType {
	/**
	 * Saved by ordinal in TransactionEntity.type, so append new types only at the end.
	 */
	PREAUTH, CANCELPREAUTH, AUTH, CANCELAUTH, CHARGE, REFUND, RETRIEVE, CREDIT, DIRECT_CHARGE
}
