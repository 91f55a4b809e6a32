package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find all Payments
 *
 */
public interface FindAllPaymentService extends  CustomEcommService<FindAllRequest, PaymentsResponse>{
	
}
