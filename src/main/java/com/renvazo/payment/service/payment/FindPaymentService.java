package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find Paymentusing the given
 * reference id.
 *
 */
public interface FindPaymentService extends  CustomEcommService<PaymentRequest, PaymentResponse>{
	

}
