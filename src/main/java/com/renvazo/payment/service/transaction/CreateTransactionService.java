package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Create and Save Transaction
 *
 */

public interface CreateTransactionService extends  CustomEcommService<TransactionRequest, TransactionResponse>{
		
}
