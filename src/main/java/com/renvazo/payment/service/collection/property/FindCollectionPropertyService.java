/*
 * Service contract that maps a FindCollectionPropertyRequest to a CollectionPropertyResponse,
 * using the payment validation-exception default inherited from CustomEcommService.
 */
package com.renvazo.payment.service.collection.property;

import com.renvazo.payment.model.request.collection.property.FindCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertyResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface FindCollectionPropertyService extends CustomEcommService<FindCollectionPropertyRequest, CollectionPropertyResponse>{

}
