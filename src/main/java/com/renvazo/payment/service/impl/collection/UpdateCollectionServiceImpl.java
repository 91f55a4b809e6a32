/*
 * Updates an existing collection in place. process loads it by id within the request's business,
 * checks a changed name for duplicates and validates the requested properties. It then copies the
 * editable fields onto the loaded entity, stamps the updating user, writes an audit entry and
 * saves. updateWithExistingCollection does the copying, so the stored entity keeps its id and
 * every field not copied, such as its creator. init registers the update validator that
 * getValidator exposes, and Hystrix sends failures other than ValidateException to methodFallback.
 */
package com.renvazo.payment.service.impl.collection;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.collection.Collection;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.model.request.collection.UpdateCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.service.collection.UpdateCollectionService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.util.CollectionUtil;
import com.renvazo.payment.validation.collection.UpdateCollectionValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UpdateCollectionServiceImpl extends CommonDependencies implements UpdateCollectionService {

	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateCollectionServiceImpl.class);
	
	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(UpdateCollectionValidator.class));
	}

	@Override
	@Audit
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public CollectionResponse process(@AuditField(field="UpdateCollectionRequest") UpdateCollectionRequest request) {
		LOGGER.debug(">> Update Collection Service");
		
		Long id = request.getCollectionId();
		// Unlike the find service, this lookup always filters by business id, so a collection
		// belonging to another business is reported as not found.
		Optional<CollectionEntity> collection = 
			collectionRepository.findByIdAndBusinessId(id, request.getBusinessId());

		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, id);
		}

		// The duplicate-name check runs only when the name changes, ignoring case as the check does;
		// otherwise the collection would clash with itself.
		if(!request.getCollection().getName().equalsIgnoreCase(collection.get().getName()))
			checkForDuplicateName(request.getBusinessId(), request.getCollection().getName());

		// Properties go through the same validation as on create. The request is then turned into
		// an entity that serves only as a source of values to copy.
		List<CollectionProperty> validatedProps = CollectionUtil.checkCollectionProperties(request.getCollection().getProperties(), collectionAttributeRepository);
		CollectionEntity collectionToUpdate = request.getCollection().setProperties(validatedProps).getAsEntity();
			
		CollectionEntity collectionEntity = updateWithExistingCollection(collection.get(), collectionToUpdate);

		String userId = getUserIdFromAuth();
		// Only the updater is set; the creator stored on the loaded entity stays as it was.
		collectionEntity.setUpdatedBy(userId);
		
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", userId);
		fields.put("BusinessId", request.getBusinessId());
		// The audit takes the id from the request, which equals the loaded collection's id because
		// the lookup matched on it.
		fields.put("CollectionId", id);
		fields.put("ActionName", "Collection Update");
		CommonDependenciesExt.audit(fields);
			
		collectionEntity = collectionRepository.save(collectionEntity);
		Collection collectionDTO = new Collection(collectionEntity);
		LOGGER.debug("<< Update Collection Service");
		return new CollectionResponse().setCollection(collectionDTO).setCode(ResponseCode.COLLECTION_UPDATED);
				

	}


	/**
	 * Overwrites name, description and status with the request's values as they are, so a null
	 * status or description in the request replaces the stored one. Properties are handed to the
	 * entity's updateProperties, and a missing list is passed as an empty one so that method never
	 * receives null.
	 */
	private static CollectionEntity updateWithExistingCollection(
			CollectionEntity collectionEntity, CollectionEntity collectionToUpdate) {
		LOGGER.debug("-- >> updateWithExistingCollection()");
		
		collectionEntity.setName(collectionToUpdate.getName())
				.setDescription(collectionToUpdate.getDescription()).setStatus(collectionToUpdate.getStatus());
		
		List<CollectionPropertyEntity> propertiesToUpdate = collectionToUpdate.getProperties();
		if(propertiesToUpdate == null)
			propertiesToUpdate = new ArrayList<>();
		collectionEntity.updateProperties(propertiesToUpdate);
					
		LOGGER.debug("-- << updateWithExistingCollection()");
		return collectionEntity;
	}

	public List<ValidatorComponent> getValidator() {
		return validators;
	}
}
