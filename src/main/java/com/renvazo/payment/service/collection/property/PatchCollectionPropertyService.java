/*
 * Service contract that maps an UpdateCollectionPropertyRequest to a CollectionPropertiesResponse,
 * using the payment validation-exception default inherited from CustomEcommService.
 */
package com.renvazo.payment.service.collection.property;

import com.renvazo.payment.model.request.collection.property.UpdateCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertiesResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface PatchCollectionPropertyService 
								extends CustomEcommService<UpdateCollectionPropertyRequest, CollectionPropertiesResponse> {

}
