package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.BulkTransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Create and Save Transaction
 *
 */

public interface CreateBulkTransactionService extends  CustomEcommService<BulkTransactionRequest, TransactionsResponse>{
	
}
