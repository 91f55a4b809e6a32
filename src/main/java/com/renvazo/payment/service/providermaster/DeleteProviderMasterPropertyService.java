package com.renvazo.payment.service.providermaster;

import com.renvazo.payment.model.request.payment.ProviderMasterPropertyRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Deletion of Provider Master Property
 *
 */
public interface DeleteProviderMasterPropertyService extends  CustomEcommService<ProviderMasterPropertyRequest, ProviderMasterResponse>{
	
}
