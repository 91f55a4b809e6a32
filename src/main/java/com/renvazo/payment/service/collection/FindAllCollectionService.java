/*
 * Service contract that maps a FindAllCollectionRequest to a FindAllResponse and inherits the
 * payment validation-exception default.
 */
package com.renvazo.payment.service.collection;

import com.renvazo.payment.model.request.collection.FindAllCollectionRequest;
import com.renvazo.payment.model.response.collection.FindAllResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface FindAllCollectionService extends CustomEcommService<FindAllCollectionRequest, FindAllResponse>{

}
