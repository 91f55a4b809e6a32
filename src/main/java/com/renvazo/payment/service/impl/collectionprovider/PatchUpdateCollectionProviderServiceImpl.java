/*
 * Updates the properties of a collection provider in an active collection. process writes an audit
 * record, then checks that the collection exists and is not INACTIVE and that the provider belongs
 * to it. It converts the stored entity to a DTO and lets doPatchUpdate merge the request's
 * properties into that DTO. It then sets updatedBy and saves the DTO converted back to an entity.
 * The saved row is published as an updated event and returned.
 */
package com.renvazo.payment.service.impl.collectionprovider;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.event.CollectionProviderEvent;
import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.collectionprovider.PatchUpdateCollectionProviderService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.collectionprovider.PatchUpdateCollectionProviderValidator;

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
public class PatchUpdateCollectionProviderServiceImpl extends CommonDependencies implements PatchUpdateCollectionProviderService {

	private static final Logger LOGGER = LoggerFactory.getLogger(PatchUpdateCollectionProviderServiceImpl.class);

	@Override
	public List<ValidatorComponent> getValidator(CollectionProviderRequest request) {
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"PatchUpdateCollectionProviderValidator", PatchUpdateCollectionProviderValidator.class.getName());
	}

	/**
	 * Only the properties are passed from the request to the loaded DTO, and only when the request
	 * sends at least one; updateProperties does the merge. A null or empty list leaves the loaded
	 * properties unchanged, so only updatedBy is newly set before the save.
	 */
	private static void doPatchUpdate(CollectionProvider collectionProviderDTO,
			CollectionProvider loadedcollectionProvider) {
		if (collectionProviderDTO.getProperties() != null && !collectionProviderDTO.getProperties().isEmpty()) {
			updateProperties(collectionProviderDTO.getProperties(), loadedcollectionProvider.getProperties());
		}
	}

	/**
	 * Spring evicts the cache entry keyed by the request's collectionId once the call returns
	 * without an exception. A ValidateException bypasses methodFallback.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames = "collectionProvidersMap", key = "#p0.collectionId")
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionProviderResponse process(
			@AuditField(field = "Update_CollectionProviderRequest") CollectionProviderRequest request) {
		LOGGER.debug(">> Patch Update Collection Provider Service");
		long collectionId = request.getCollectionId();
	        String userId = getUserIdFromAuth();
	       // The audit record is written before the checks, so it also records requests that fail
	       // them.
	       Map<String, Object> fields = new HashMap<String, Object>();
		    fields.put("UserId", userId);
		    fields.put("CollectionId", collectionId);
		    fields.put("CollectionProviderId", request.getId());
		    fields.put("ActionName", "CollectionProider Update");
		   CommonDependencies. audit(fields);
		    
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if(collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		Optional<CollectionProviderEntity> loadedCollectionProvider = collectionProviderRepository.findByIdAndCollectionId(request.getId(), collectionId);
		if(!loadedCollectionProvider.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, request.getId());
		}
		// The patch is applied to a DTO built from the stored entity, not to the request, so
		// fields the request leaves out keep their stored values.
		CollectionProvider collectionProviderDTO = collectionProviderAssembler.toDto(loadedCollectionProvider.get());
		CollectionProvider reqCollectionProvider = request.getCollectionProvider().setId(request.getId());
		doPatchUpdate(reqCollectionProvider, collectionProviderDTO);
		CollectionProviderEntity collectionProvider = collectionProviderRepository
				.save(collectionProviderAssembler.toEntity(collectionProviderDTO.setUpdatedBy(userId)));
		LOGGER.debug("<< Patch Update Collection Provider Service");		
	// The event and the response each convert the saved entity with toDto separately, so both show
	// the stored state after the merge.
	paymentEventServiceExt.publishCollectionProviderEvent(CollectionProviderEvent.Events.COLLECTIONPROVIDER_UPDATED,
                collectionId, collectionProviderAssembler.toDto(collectionProvider));
	
		return new CollectionProviderResponse().setCollectionProvider(collectionProviderAssembler.toDto(collectionProvider)).setCode(ResponseCode.COLLECTIONPROVIDER_UPDATED);
	}
}
