/*
 * Fetches one collection by id and returns it as a DTO, scoping the lookup to a business when a
 * positive business id is given. A missing collection becomes a COLLECTION_NOT_FOUND error
 * carrying the id. init registers the default constraint validator that getValidator exposes, and
 * Hystrix routes failures other than ValidateException to methodFallback.
 */
package com.renvazo.payment.service.impl.collection;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.collection.Collection;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.request.collection.FindCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.service.collection.FindCollectionService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FindCollectionServiceImpl extends CommonDependencies implements FindCollectionService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindCollectionServiceImpl.class);
	
	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}
	
	@Override
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public CollectionResponse process(FindCollectionRequest request) {
		LOGGER.debug(">> Find Collection Service");
		
		Long id = request.getCollectionId();
		Optional<CollectionEntity> collection = null;
		// With a business id of 0 or less the lookup ignores the business, so any collection with
		// this id is returned.
		if(request.getBusinessId() > 0) {
			collection = collectionRepository.findByIdAndBusinessId(id, request.getBusinessId());
		} else {
			collection = collectionRepository.findById(id);
		}
		

		// When the business filter applies, a collection that exists under another business is
		// reported as not found, not as a separate error.
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, id);
		}
		Collection collectionDTO = new Collection(collection.get());
		LOGGER.debug("<< Find Collection Service");
		return new CollectionResponse().setCollection(collectionDTO).setCode(ResponseCode.COLLECTION_FOUND);
	}

	public List<ValidatorComponent> getValidator() {
		return validators;
	}

}
