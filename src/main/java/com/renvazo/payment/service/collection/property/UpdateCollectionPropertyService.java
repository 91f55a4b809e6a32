/*
 * Service contract that maps an UpdateCollectionPropertyRequest to a CollectionPropertiesResponse,
 * using the same types as PatchCollectionPropertyService plus the inherited validation default.
 */
package com.renvazo.payment.service.collection.property;

import com.renvazo.payment.model.request.collection.property.UpdateCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertiesResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface UpdateCollectionPropertyService 
								extends CustomEcommService<UpdateCollectionPropertyRequest, CollectionPropertiesResponse> {

}
