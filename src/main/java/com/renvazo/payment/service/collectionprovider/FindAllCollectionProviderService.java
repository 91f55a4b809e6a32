/*
 * Service contract that maps a FindAllRequest to a CollectionProvidersResponse and inherits the
 * payment validation-exception default.
 */
package com.renvazo.payment.service.collectionprovider;

import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.CollectionProvidersResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface FindAllCollectionProviderService extends CustomEcommService<FindAllRequest, CollectionProvidersResponse> {

}
