/*
 * Service contract that maps a FindCollectionRequest to a CollectionResponse and inherits the
 * payment validation-exception default.
 */
package com.renvazo.payment.service.collection;

import com.renvazo.payment.model.request.collection.FindCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface FindCollectionService extends CustomEcommService<FindCollectionRequest , CollectionResponse> {

}
