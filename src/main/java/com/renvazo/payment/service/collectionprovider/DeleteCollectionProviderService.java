/*
 * Service contract that maps a CollectionProviderRequest to a CollectionProviderResponse,
 * inheriting the payment validation-exception default.
 */
package com.renvazo.payment.service.collectionprovider;

import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface DeleteCollectionProviderService extends CustomEcommService<CollectionProviderRequest, CollectionProviderResponse> {

}
