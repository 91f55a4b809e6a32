/*
 * Loads every stored collection attribute, wraps each entity in a CollectionAttribute DTO, and
 * returns them in a CollectionAttributesResponse with COLLECTION_ATTRIBUTE_FOUND. The input model
 * is never read, and the service declares no validators.
 */
package com.renvazo.payment.service.impl.collection.attribute;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionAttribute;
import com.renvazo.payment.model.entity.collection.CollectionAttributeEntity;
import com.renvazo.payment.model.response.collection.attribute.CollectionAttributesResponse;
import com.renvazo.payment.repository.collection.CollectionAttributeRepository;
import com.renvazo.payment.service.collection.attribute.GetCollectionAttributeService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GetCollectionAttributeServiceImpl implements GetCollectionAttributeService {

	@Autowired
    protected CollectionAttributeRepository collectionAttributeRepository;

    /**
     * Builds a new empty list on each call, so no validation components run before process.
     */
    public List<ValidatorComponent> getValidator () {
        return new ArrayList<>();
    }

	/** {@inheritDoc} */
    @Override
	public CollectionAttributesResponse process(InputModel input) {
    	List<CollectionAttribute> attributeDTOs = new ArrayList<>();
    	 List<CollectionAttributeEntity> attributes = collectionAttributeRepository.findAll();

         // An empty repository result skips the loop but still returns COLLECTION_ATTRIBUTE_FOUND,
         // with an empty list rather than an error.
         if (!attributes.isEmpty()) {
        	 for (CollectionAttributeEntity attribute : attributes) {
        		 attributeDTOs.add(new CollectionAttribute(attribute));
        	 }
         }
		return new CollectionAttributesResponse()
				.setCollectionAttributes(attributeDTOs)
				.setCode(ResponseCode.COLLECTION_ATTRIBUTE_FOUND);
	}

}
