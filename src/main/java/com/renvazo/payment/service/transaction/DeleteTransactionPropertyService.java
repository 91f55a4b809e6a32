package com.renvazo.payment.service.transaction;

import com.renvazo.payment.model.request.payment.TransactionPropertyRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Transaction Property
 *
 */
public interface DeleteTransactionPropertyService extends  CustomEcommService<TransactionPropertyRequest, TransactionResponse> {
	
}
