/*
 * Returns a single collection provider by id, but only from an active collection that it belongs
 * to. process checks that the collection exists and is not INACTIVE, looks the provider up by both
 * ids, and converts the entity to a DTO with the assembler. Each failed step throws
 * PaymentServiceException with its own response code. Nothing is written, audited or evicted.
 */
package com.renvazo.payment.service.impl.collectionprovider;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.service.collectionprovider.FindCollectionProviderService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FindCollectionProviderServiceImpl extends CommonDependencies implements
		FindCollectionProviderService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindCollectionProviderServiceImpl.class);
		
	/**
	 * Hystrix rethrows a ValidateException as is and sends other failures to methodFallback.
	 */
	@Override
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionProviderResponse process(CollectionProviderRequest request) {
		LOGGER.debug(">> Find Collection Provider Service");
		// Both ids come from the request itself, as the validators read them.
		long collectionId = request.getCollectionId();
		// The collection checks run first, so a missing collection reports COLLECTION_NOT_FOUND
		// even when the provider id is also wrong.
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if(collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		long id = request.getId();
		// Matching on both ids keeps a provider from another collection hidden: it reports
		// COLLECTIONPROVIDER_NOT_FOUND, like an unknown id.
		Optional<CollectionProviderEntity> collectionProvider = collectionProviderRepository.findByIdAndCollectionId(id, collectionId);
		if(!collectionProvider.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, id);
		}
		LOGGER.debug("<< Find Collection Provider Service");
		return new CollectionProviderResponse().setCollectionProvider(collectionProviderAssembler.toDto(collectionProvider.get())).setCode(ResponseCode.COLLECTIONPROVIDER_FOUND);
	}

	@Override
	public List<ValidatorComponent> getValidator(CollectionProviderRequest request) {
		// Validators are looked up by collectionId under the FindCollectionProviderValidator key.
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"FindCollectionProviderValidator", DefaultConstraintValidator.class.getName());
	}
}
