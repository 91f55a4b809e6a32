/*
 * Returns one page of the collection providers for an active collection. process checks that the
 * collection exists and is not INACTIVE and turns the request's page number into a Spring
 * PageRequest. It loads that page from the repository, converts each entity to a DTO with the
 * assembler and wraps the list in a response. An empty page gives NO_COLLECTIONPROVIDERS_FOUND
 * instead of a list. The method only reads, so it has no audit or cache eviction.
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
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.CollectionProvidersResponse;
import com.renvazo.payment.service.collectionprovider.FindAllCollectionProviderService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class FindAllCollectionProviderServiceImpl extends CommonDependencies implements FindAllCollectionProviderService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FindAllCollectionProviderServiceImpl.class); 
	
	@Override
	public List<ValidatorComponent> getValidator(FindAllRequest request) {
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
				"FindAllCollectionProviderValidator", DefaultConstraintValidator.class.getName());
	}
	
	@Override
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionProvidersResponse process(FindAllRequest request) {
		LOGGER.debug(">> Find All Collection Provider Service");
		long collectionId = request.getCollectionId();
		Optional<CollectionEntity> collection = collectionRepository.findById(collectionId);
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if(collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		// Request pages count from 1 but PageRequest counts from 0, so page 1 with size 20 reads
		// rows 0 to 19, and page 3 reads rows 40 to 59. A page below 1 or a size below 1 makes
		// PageRequest.of throw IllegalArgumentException.
		int page = request.getPage() - 1;
		int size = request.getSize();
		Pageable pageable = PageRequest.of(page, size);
		
		CollectionProvidersResponse toRet = null;
		ArrayList<CollectionProvider> collectionProvidersDTO = null;
		Iterable<CollectionProviderEntity> collectionProviderable = null;
		collectionProviderable = collectionProviderRepository.findAllByCollectionId(pageable, collectionId);

		if(collectionProviderable != null) {
			// getListFromIterator collects the page into a list, so emptiness can be tested before
			// any conversion.
			List<CollectionProviderEntity> collectionProvidersEntity = getListFromIterator(collectionProviderable.iterator());
			
			// A page past the last row is empty too, so it also gets NO_COLLECTIONPROVIDERS_FOUND
			// rather than an error.
			if(collectionProvidersEntity.isEmpty()) {
				toRet = new CollectionProvidersResponse().setCode(ResponseCode.NO_COLLECTIONPROVIDERS_FOUND);
			}
			else {
				collectionProvidersDTO = new ArrayList<>();
				for(CollectionProviderEntity collectionProvider : collectionProvidersEntity) {
					collectionProvidersDTO.add(collectionProviderAssembler.toDto(collectionProvider));
				}
				toRet = new CollectionProvidersResponse().
						setCollectionProviders(collectionProvidersDTO).
						setCode(ResponseCode.COLLECTIONPROVIDER_FOUND);
			}
		}
		LOGGER.debug("<< Find All Collection Provider Service");
		return toRet;
	}
}
