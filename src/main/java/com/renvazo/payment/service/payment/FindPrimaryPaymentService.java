package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find Payment using the given
 * primaryId.
 *
 */
public interface FindPrimaryPaymentService extends  CustomEcommService<PaymentRequest, PaymentResponse>{
	
}
