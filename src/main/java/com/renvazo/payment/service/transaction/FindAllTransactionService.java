package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find all Transaction
 *
 */
public interface FindAllTransactionService extends  CustomEcommService<FindAllRequest, TransactionsResponse>{
	

}
