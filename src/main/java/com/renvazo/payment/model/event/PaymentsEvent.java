package com.renvazo.payment.model.event;

import java.io.Serializable;

/**
 * Base type for all payment events. Subclasses set name in their constructors. It is null for a
 * plain PaymentsEvent.
 */
public class PaymentsEvent implements Serializable {
	/**
	 * This is the generated unique ID for the generated PaymentsEvent.
	 */
	private static final long serialVersionUID = 6060870406745006620L;
	/**
	 * Shared type label for every subclass. The specific event is told apart by name.
	 */
	public static final String PAYMENT_EVENT_TYPE = "PaymentsEvent";

	protected String name;

	public String getName() {
		return name;
	}
}
