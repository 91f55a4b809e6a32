/*
 * Removes one named property from a collection provider that belongs to an active collection.
 * process first writes an audit record. It then checks that the collection exists and is not
 * INACTIVE and that the provider id belongs to that collection. It hands the loaded entity to
 * deleteProperty, saves the entity and returns its DTO. Each failed check throws
 * PaymentServiceException after the audit record is already written.
 */
package com.renvazo.payment.service.impl.collectionprovider;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderPropertyEntity;
import com.renvazo.payment.model.request.payment.CollectionProviderPropertyRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.collectionprovider.DeleteCollectionProviderPropertyService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

@Service
public class DeleteCollectionProviderPropertyServiceImpl extends CommonDependencies implements DeleteCollectionProviderPropertyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeleteCollectionProviderPropertyServiceImpl.class);

	@Override
	public List<ValidatorComponent> getValidator(CollectionProviderPropertyRequest request) {
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"DeleteCollectionProviderPropertyValidator", DefaultConstraintValidator.class.getName());
	}

	/**
	 * Matches names exactly and case-sensitively, and removes only the first match from the
	 * entity's own list, so the caller must save the entity to store the removal. A null or empty
	 * list, or no match, throws PROP_NOT_FOUND: with properties [a, b], name "c" throws and name
	 * "b" leaves [a].
	 */
	private static void deleteProperty(CollectionProviderEntity collectionProvider, String propName) {
		CollectionProviderPropertyEntity toRemove = null;
		List<CollectionProviderPropertyEntity> loadedColProvProps = collectionProvider.getProperties();
		if (loadedColProvProps != null && !loadedColProvProps.isEmpty()) {
			for (CollectionProviderPropertyEntity loadedProp : loadedColProvProps) {
				if (loadedProp.getName().equals(propName)) {
					toRemove = loadedProp;
					break;
				}
			}
		}
		if(toRemove == null) {
			throw new PaymentServiceException(ResponseCode.PROP_NOT_FOUND, propName);
		}
		loadedColProvProps.remove(toRemove);
	}

	/**
	 * Spring evicts the cache entry keyed by the request's collectionId once the call returns
	 * without an exception. Hystrix sends failures other than ValidateException to methodFallback.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames = "collectionProvidersMap", key = "#p0.collectionId")
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionProviderResponse process(
			@AuditField(field = "Delete_CollectionProviderPropertyRequest") CollectionProviderPropertyRequest request) {
		LOGGER.debug(">> Delete Collection Provider Property Service");
		long collectionId = request.getCollectionId();
	    // The audit record is written before any lookup, so it also records requests for missing
	    // collections or providers.
	    Map<String, Object> fields = new HashMap<String, Object>();
	    fields.put("UserId", getUserIdFromAuth());
	    fields.put("CollectionId", collectionId);
	    fields.put("CollectionProviderId", request.getId());
	    fields.put("ActionName", "CollectionProider Property Delete");
	    CommonDependencies.audit(fields);
	    
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if(collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		// Because the lookup uses both ids, a provider id that exists under another collection is
		// reported as COLLECTIONPROVIDER_NOT_FOUND.
		Optional<CollectionProviderEntity> loadedCollectionProvider = collectionProviderRepository.findByIdAndCollectionId(request.getId(), collectionId);
		if(!loadedCollectionProvider.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, request.getId());
		}
		CollectionProviderEntity cp = loadedCollectionProvider.get();
		deleteProperty(cp, request.getName());
		// The returned DTO is built from the saved entity, so it shows the property list after the
		// removal.
		CollectionProviderEntity collectionProvider = collectionProviderRepository.save(cp);
		LOGGER.debug("<< Delete Collection Provider Property Service");
		return new CollectionProviderResponse().setCollectionProvider(collectionProviderAssembler.toDto(collectionProvider)).setCode(ResponseCode.PROP_DELETED);
	}

}
