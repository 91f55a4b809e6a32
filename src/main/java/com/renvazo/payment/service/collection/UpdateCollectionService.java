/*
 * Service contract that maps an UpdateCollectionRequest to a CollectionResponse and inherits the
 * payment validation-exception default.
 */
package com.renvazo.payment.service.collection;

import com.renvazo.payment.model.request.collection.UpdateCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface UpdateCollectionService extends CustomEcommService<UpdateCollectionRequest, CollectionResponse>{

}
