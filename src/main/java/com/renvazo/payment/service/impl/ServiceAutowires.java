/*
 * Spring component that groups four injected services as public fields, so PaymentAutowires
 * reaches them all through its single serviceAutoWires reference.
 */
package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.payment.service.payment.CreatePaymentService;
import com.renvazo.payment.service.transaction.CreateTransactionService;
import com.renvazo.payment.service.transaction.PatchTransactionService;
import com.renvazo.payment.util.EventUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceAutowires {

	@Autowired
	public CreateTransactionService createTransactionService;

	@Autowired
	public PatchTransactionService patchTransactionService;

	@Autowired @JsonIgnore
	public CreatePaymentService createPaymentService;

	@Autowired @JsonIgnore
	public EventUtil eventUtil;

	/**
	 * Protected, yet Spring can still create the bean through it.
	 */
	protected ServiceAutowires() {

	}

}
