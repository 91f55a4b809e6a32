package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Update Payment
 *
 */

public interface PatchUpdatePaymentService extends  CustomEcommService<PaymentRequest, PaymentResponse>{
	
}
