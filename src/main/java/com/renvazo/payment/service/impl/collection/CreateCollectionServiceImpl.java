/*
 * Creates a collection for a business. process checks the name for duplicates and validates the
 * requested properties against the attribute repository. It then turns the request DTO into an
 * entity, stamps it with the authenticated user and saves it. Finally it records an audit entry
 * and returns the saved collection as a DTO. The validator list that init builds at startup is
 * exposed through getValidator. Hystrix wraps process with the shared "payment-key" command and
 * methodFallback, but a ValidateException goes straight to the caller instead of triggering the
 * fallback.
 */
package com.renvazo.payment.service.impl.collection;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.Collection;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.request.collection.CreateCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.service.collection.CreateCollectionService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.util.CollectionUtil;
import com.renvazo.payment.validation.collection.CreateCollectionValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CreateCollectionServiceImpl extends CommonDependencies implements CreateCollectionService {
	

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateCollectionServiceImpl.class);

	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(CreateCollectionValidator.class));
	}
	
	@Override
	@Audit
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public CollectionResponse process(@AuditField(field="CreateCollectionRequest") CreateCollectionRequest request) {
		LOGGER.debug(">> Create Collection Service");
		
		// The name check runs before any entity is built or saved, so anything it throws leaves
		// the repository untouched by this call.
		checkForDuplicateName(request.getBusinessId(), request.getCollection().getName());
		
		List<CollectionProperty> validatedProps = CollectionUtil.checkCollectionProperties(
				request.getCollection().getProperties(),
				collectionAttributeRepository);
		
		CollectionEntity collection = 
				request.getCollection().setProperties(validatedProps).getAsEntity();
		
		// A request without a status is stored as ACTIVE; an explicit status is kept as sent.
		if(collection.getStatus() == null) {
			collection.setStatus(CollectionEntity.Status.ACTIVE);
		}
		
		String userId = getUserIdFromAuth();
		// On creation the creator and the last updater are the same authenticated user.
		collection.setCreatedBy(userId).setUpdatedBy(userId);
		
		// Later steps use the entity returned by save, so the id written to the audit and to the
		// response comes from the saved entity rather than the request.
		collection = collectionRepository.save(collection);
		Collection collectionDTO = new Collection(collection);
		
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", userId);
		fields.put("BusinessId", request.getBusinessId());
		fields.put("CollectionId", collection.getId());
		fields.put("ActionName", "Collection Create");
		CommonDependenciesExt.audit(fields);		
		LOGGER.debug("<< Create Collection Service");
		return new CollectionResponse().setCollection(collectionDTO).setCode(ResponseCode.COLLECTION_CREATED);
	}

	public List<ValidatorComponent> getValidator() {
		return validators;
	}
	
}
