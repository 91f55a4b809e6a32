package com.renvazo.payment.service.paymentitem;

import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find Payment Item using the given
 * reference id.
 *
 */
public interface FindPaymentItemService extends  CustomEcommService<PaymentItemRequest, PaymentItemResponse>{

}
