package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find Transaction using the given
 * reference id.
 *
 */
public interface FindTransactionService extends  CustomEcommService<TransactionRequest, TransactionResponse>{
	
}
