/*
 * Service contract that maps a plain InputModel to a CollectionAttributesResponse and inherits the
 * payment validation-exception default.
 */
package com.renvazo.payment.service.collection.attribute;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.response.collection.attribute.CollectionAttributesResponse;
import com.renvazo.payment.service.CustomEcommService;

public interface GetCollectionAttributeService extends CustomEcommService<InputModel, CollectionAttributesResponse> {

}
