/*
 * Looks up one named property of a collection that belongs to a business and returns it as a
 * CollectionProperty DTO in a response. The repositories, application context, validator list and
 * lookup helpers come from CommonDependencies. init fills the validator list after injection, and
 * getValidator hands that list out. process checks the collection first and then fetches the
 * property. Hystrix wraps process under the shared payment-key command.
 */
package com.renvazo.payment.service.impl.collection.property;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.request.collection.property.FindCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertyResponse;
import com.renvazo.payment.service.collection.property.FindCollectionPropertyService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FindCollectionPropertyServiceImpl extends CommonDependencies  implements FindCollectionPropertyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindCollectionPropertyServiceImpl.class);

	/**
	 * Runs once after injection, when the inherited context can serve beans. It replaces the
	 * validators field with a list holding only the DefaultConstraintValidator bean.
	 */
	@PostConstruct
	public void init() {
		this.validators = new ArrayList<>();
		this.validators.add(this.context.getBean(DefaultConstraintValidator.class));
	}

	/** {@inheritDoc} */
	@Override
	@HystrixCommand(commandKey = "payment-key",  fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionPropertyResponse process(FindCollectionPropertyRequest request) {
		// A ValidateException passes straight through Hystrix to the caller, while any other
		// exception from these steps sends the call to methodFallback.
		LOGGER.debug(">> Find Collection Property Service");
		// The collection is checked with both ids before the property lookup, so the lookup runs
		// only after this check returns.
		validateCollection(request.getCollectionId(), request.getBusinessId());
		// The entity found by collection id and property name goes straight into the DTO
		// constructor.
		CollectionProperty collectionPropertyDTO = new CollectionProperty(getCollectionProperty(request.getCollectionId(), request.getPropertyName()));
		LOGGER.debug("<< Find Collection Property Service");
		return new CollectionPropertyResponse().setCollectionProperty(collectionPropertyDTO).setCode(ResponseCode.COLLECTION_PROPERTY_FOUND);
	}


	/**
	 * Returns the list built in init, the same instance on every call.
	 */
	public List<ValidatorComponent> getValidator() {
		return this.validators;
	}
}
