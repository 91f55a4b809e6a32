package com.renvazo.payment.service.providermaster;

import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.ProviderMastersResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find all Provider Master
 *
 */
public interface FindAllProviderMasterService extends  CustomEcommService<FindAllRequest, ProviderMastersResponse>{
	
}
