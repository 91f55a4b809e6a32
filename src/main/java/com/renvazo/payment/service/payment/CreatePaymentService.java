package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Create and Save Payment
 *
 */

public interface CreatePaymentService extends  CustomEcommService<PaymentRequest, PaymentResponse>{
	
}
