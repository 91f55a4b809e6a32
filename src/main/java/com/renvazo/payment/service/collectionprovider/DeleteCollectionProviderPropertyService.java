/*
 * Service contract that maps a CollectionProviderPropertyRequest to a CollectionProviderResponse,
 * inheriting the payment validation-exception default from CustomEcommService.
 */
package com.renvazo.payment.service.collectionprovider;

import com.renvazo.payment.model.request.payment.CollectionProviderPropertyRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface DeleteCollectionProviderPropertyService extends CustomEcommService<CollectionProviderPropertyRequest, CollectionProviderResponse> {

}
