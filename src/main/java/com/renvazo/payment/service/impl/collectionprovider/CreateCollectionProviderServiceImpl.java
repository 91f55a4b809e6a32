/*
 * Creates the link between a collection and a provider master. process confirms that the
 * collection and the provider master both exist and that no link for that pair exists yet. It then
 * builds the entity from the request's DTO, stamps the current user, saves it, publishes a created
 * event with the saved DTO and writes an audit record. A failed check throws
 * PaymentServiceException before anything is saved.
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
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.event.CollectionProviderEvent;
import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.collectionprovider.CreateCollectionProviderService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.collectionprovider.CreateCollectionProviderValidator;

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
public class CreateCollectionProviderServiceImpl extends CommonDependencies implements CreateCollectionProviderService {

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateCollectionProviderServiceImpl.class);

	@Override
	public List<ValidatorComponent> getValidator(CollectionProviderRequest request) {
		// The validator list is looked up by the request's own collectionId, passing the
		// CreateCollectionProviderValidator property key and class name to validatorsUtil.
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"CreateCollectionProviderValidator", CreateCollectionProviderValidator.class.getName());
	}

	/**
	 * Spring evicts the collectionProvidersMap entry for the request's collectionId once the call
	 * returns without an exception. Hystrix rethrows a ValidateException as is and sends other
	 * failures to methodFallback.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames = "collectionProvidersMap", key = "#p0.collectionId")
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", 
	                ignoreExceptions = ValidateException.class)
	public CollectionProviderResponse process(
			@AuditField(field = "Create_CollectionProviderRequest") CollectionProviderRequest request) {
		LOGGER.debug(">> Create Collection Provider Service");
		// Here both ids are read from the nested CollectionProvider DTO, not from the request's
		// top-level collectionId that the cache key and validators use.
		long collectionId = request.getCollectionProvider().getCollectionId();
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		long providerMasterId = request.getCollectionProvider().getProviderMasterId();
		Optional<ProviderMasterEntity> providerMaster = providerMasterRepository.findById(providerMasterId);
		if (!providerMaster.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_NOT_FOUND, providerMasterId);
		}
		// An existing pair counts as a duplicate: if provider master 7 is already linked to
		// collection 3, a second create for (7, 3) fails with COLL_PROV_FOUND_FOR_PROV_MASTER_ID.
		Optional<CollectionProviderEntity> optionalCollectionProvider = collectionProviderRepository
				.findByProviderMasterIdAndCollectionId(providerMasterId, collectionId);
		if(optionalCollectionProvider.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLL_PROV_FOUND_FOR_PROV_MASTER_ID, providerMasterId);
		}

		String userId = getUserIdFromAuth();
		// A new row gets the same user id as both creator and updater, and its provider master id
		// is set to the value that passed the lookup above.
		CollectionProviderEntity reqCollectionProvider = collectionProviderAssembler
                .toEntity(request.getCollectionProvider())
                .setCreatedBy(userId)
                .setUpdatedBy(userId)
                .setProviderMasterId(providerMasterId);
		CollectionProviderEntity collectionProvider = collectionProviderRepository.save(reqCollectionProvider);
		CollectionProvider toRetCollectionProvider = collectionProviderAssembler.toDto(collectionProvider);
		// The event carries the DTO of the saved entity rather than the request's DTO. It is
		// published before the audit call, so a publish that throws leaves no audit record.
		paymentEventServiceExt.publishCollectionProviderEvent(CollectionProviderEvent.Events.COLLECTIONPROVIDER_CREATED,
		                   collectionId, toRetCollectionProvider);

	       Map<String, Object> fields = new HashMap<String, Object>();
	    fields.put("UserId", userId);
	    fields.put("ProviderMasterId", providerMasterId);
	    fields.put("CollectionId", collectionId);
	    fields.put("ActionName", "CollectionProider Create");
	    CommonDependencies.audit(fields);
	   
		LOGGER.debug("<< Create Collection Provider Service");
		return new CollectionProviderResponse().setCollectionProvider(toRetCollectionProvider).setCode(ResponseCode.COLLECTIONPROVIDER_CREATED);
	}

}
