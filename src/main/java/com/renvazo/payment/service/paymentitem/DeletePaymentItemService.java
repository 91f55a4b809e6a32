package com.renvazo.payment.service.paymentitem;

import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Payment Item
 *
 */

public interface DeletePaymentItemService extends  CustomEcommService<PaymentItemRequest, PaymentItemResponse>{
	
	

}
