/*
 * Deletes a collection provider by id. validateCollection first confirms that its collection
 * exists and is not INACTIVE, and the provider must belong to that collection. An audit record is
 * written before any check. The response carries only the COLLECTIONPROVIDER_DELETED code and no
 * provider.
 */
package com.renvazo.payment.service.impl.collectionprovider;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.collectionprovider.DeleteCollectionProviderService;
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
public class DeleteCollectionProviderServiceImpl extends CommonDependencies implements DeleteCollectionProviderService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeleteCollectionProviderServiceImpl.class);

	/**
	 * Spring evicts the cache entry keyed by the request's collectionId once the call returns
	 * without an exception. A ValidateException bypasses methodFallback.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames = "collectionProvidersMap", key = "#p0.collectionId")
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionProviderResponse process(@AuditField(field = "Delete_CollectionProviderRequest") CollectionProviderRequest request) {
		LOGGER.debug(">> Delete Collection Provider Service");
		long collectionId = request.getCollectionId();
	       // Auditing comes before validation, so rejected requests are recorded as well.
	       Map<String, Object> fields = new HashMap<String, Object>();
		    fields.put("UserId", getUserIdFromAuth());
		    fields.put("CollectionId", collectionId);
		    fields.put("CollectionProviderId", request.getId());
		    fields.put("ActionName", "CollectionProider Delete");
		   CommonDependencies. audit(fields);
		    
		validateCollection(collectionId);
		long id = request.getId();
		// Checking both ids first keeps deleteById from removing a provider under another
		// collection: provider 5 of collection 2, requested with collection 3, fails with
		// COLLECTIONPROVIDER_NOT_FOUND.
		if(!collectionProviderRepository.findByIdAndCollectionId(id, collectionId).isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, id);
		}
		collectionProviderRepository.deleteById(id);
		LOGGER.debug("<< Delete Collection Provider Service");
		return new CollectionProviderResponse().setCode(ResponseCode.COLLECTIONPROVIDER_DELETED);
	}

	/**
	 * Throws COLLECTION_NOT_FOUND for a missing id and INVALID_COLLECTION_STATUS for an INACTIVE
	 * collection, and returns normally otherwise.
	 */
	public void validateCollection(long collectionId) {
		LOGGER.debug("-- >> validateCollection()");
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if(collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		LOGGER.debug("-- << validateCollection()");
	}

	@Override
	public List<ValidatorComponent> getValidator(CollectionProviderRequest request) {
		// The validator list is keyed by collectionId under DeleteCollectionProviderValidator,
		// with DefaultConstraintValidator's class name passed as well.
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"DeleteCollectionProviderValidator", DefaultConstraintValidator.class.getName());
	}

}
