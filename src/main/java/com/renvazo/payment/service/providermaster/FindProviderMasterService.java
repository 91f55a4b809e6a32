package com.renvazo.payment.service.providermaster;

import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.CustomEcommService;

/**
 * 
 * {@link Service} definition for managing Find Provider Master using the given id.
 *
 */
public interface FindProviderMasterService extends  CustomEcommService<ProviderMasterRequest, ProviderMasterResponse>{

}
