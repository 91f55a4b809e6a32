package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Transaction
 *
 */

public interface DeleteTransactionService extends  CustomEcommService<TransactionRequest, TransactionResponse>{
	
	
}
