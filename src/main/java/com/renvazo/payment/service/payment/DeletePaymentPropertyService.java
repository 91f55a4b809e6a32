package com.renvazo.payment.service.payment;

import com.renvazo.payment.model.request.payment.PaymentPropertyRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Payment Property
 *
 */
public interface DeletePaymentPropertyService extends  CustomEcommService<PaymentPropertyRequest, PaymentResponse>{
	
	

}
