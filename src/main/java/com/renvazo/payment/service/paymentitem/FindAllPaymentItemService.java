package com.renvazo.payment.service.paymentitem;

import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.PaymentItemsResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find all Payment Item
 *
 */
public interface FindAllPaymentItemService extends  CustomEcommService<FindAllRequest, PaymentItemsResponse>{

}
