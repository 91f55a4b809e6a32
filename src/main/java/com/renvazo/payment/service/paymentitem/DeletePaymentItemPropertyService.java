package com.renvazo.payment.service.paymentitem;

import com.renvazo.payment.model.request.payment.PaymentItemPropertyRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Payment Item Property
 *
 */
public interface DeletePaymentItemPropertyService extends  CustomEcommService<PaymentItemPropertyRequest, PaymentItemResponse>{
	
	

}
