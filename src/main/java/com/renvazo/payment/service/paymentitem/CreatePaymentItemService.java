package com.renvazo.payment.service.paymentitem;

import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Create and Save Payment Item
 *
 */

public interface CreatePaymentItemService extends  CustomEcommService<PaymentItemRequest, PaymentItemResponse>{
	
}
