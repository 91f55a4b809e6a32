/*
 * Updates a collection's properties inside one transaction. It audits the request and loads the
 * collection by id and business, rejecting a missing or inactive collection. It then checks the
 * requested properties through CollectionUtil, keys and links each entity to the collection, and
 * saves them all. The response listing the saved properties is put into collectionPropertiesCache
 * under the collection id, and three other caches are evicted. Hystrix wraps process under
 * payment-key, and getValidator returns the list that init fills after injection.
 */
package com.renvazo.payment.service.impl.collection.property;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.model.request.collection.property.UpdateCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertiesResponse;
import com.renvazo.payment.service.collection.property.UpdateCollectionPropertyService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.util.CollectionUtil;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UpdateCollectionPropertyServiceImpl extends CommonDependencies implements UpdateCollectionPropertyService {

    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateCollectionPropertyServiceImpl.class);

	/**
	 * Runs after injection, when the inherited context can serve beans. It sets the validator list
	 * to the DefaultConstraintValidator bean alone.
	 */
	@PostConstruct
	public void init() {
		this.validators = new ArrayList<>();
		this.validators.add(this.context.getBean(DefaultConstraintValidator.class));
	}

	/** {@inheritDoc} */
	@Override
	@Audit
	@Caching (
			put = @CachePut(value = "collectionPropertiesCache", key = "#request.collectionId"),
			evict = {
					@CacheEvict(cacheNames = "collectionPropertiesByIdCache", allEntries = true),
					@CacheEvict(cacheNames = "collectionIdBusinessIdCache", key= "{#request.collectionId , #request.businessId}"),
					@CacheEvict(cacheNames = "collectionIdCache",  key = "#request.collectionId")
			}
	)
	@Transactional
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionPropertiesResponse process(@AuditField(field ="UpdateCollectionPropertyRequest") UpdateCollectionPropertyRequest request) {
		// @CachePut stores the returned response, which lists only the properties saved in this
		// call, under the collection id. Like the evictions, it applies only when process returns
		// normally. A ValidateException bypasses methodFallback.
		LOGGER.debug(">> Update Collection Property Service");

		Long collectionId = request.getCollectionId();


        // The audit is written before the collection lookup, so requests for a missing or inactive
        // collection are still audited.
        final Map<String, Object> fields = new HashMap<>();
        fields.put("UserId", getUserIdFromAuth());
        fields.put("BusinessId", request.getBusinessId());
        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Collection Property Update");
        CommonDependencies.audit(fields);

		// The lookup uses both ids, so a collection id owned by another business fails with
		// COLLECTION_NOT_FOUND, exactly as an absent id does.
		Optional<CollectionEntity> collection = collectionRepository.findByIdAndBusinessId(collectionId, request.getBusinessId());
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		} else if (collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			// Only the INACTIVE status is rejected, and every other status goes on to the property
			// checks.
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		// Make sure all the properties are valid and have the correct type
		List<CollectionProperty> validatedProps = CollectionUtil.checkCollectionProperties(request.getCollectionProperties(), this.collectionAttributeRepository);

		// The entities come from the list that checkCollectionProperties returns, not from the raw
		// request list. Each one is then rekeyed as (collectionId, its own name) and linked to the
		// loaded collection. For example, "limit" for collection 7 becomes (7, "limit"). The name
		// is read from the key that getAsEntity set, so that key must exist.
		List<CollectionPropertyEntity> collectionPropertyList = validatedProps.stream()
				.map(CollectionProperty::getAsEntity)
				.collect(Collectors.toList()); // Convert to entities
		// Set the ids and entity for the properties
		collectionPropertyList.forEach(property -> property.setId(new CollectionPropertyEntity.Key(collectionId, property.getId().getName()))
				.setCollection(collection.get()));
		// update all the collection properties for the given collection id
		Iterable<CollectionPropertyEntity> collectionable = collectionPropertyRepository.saveAll(collectionPropertyList);

		// The DTOs are built from what saveAll returned, so the response reflects the saved state.
		List<CollectionProperty> collectionPropertyDTOs = new ArrayList<>();
		// convert the updated entity to DTOs and return
		collectionable.forEach(prop -> collectionPropertyDTOs.add(new CollectionProperty(prop)));
		LOGGER.debug("<< Update Collection Property Service");
		return new CollectionPropertiesResponse().setCollectionProperties(collectionPropertyDTOs)
				.setCode(ResponseCode.COLLECTION_PROPERTIES_UPDATED);
	}

	/**
	 * Returns the same list that init built, on every call.
	 */
	public List<ValidatorComponent> getValidator() {
		return this.validators;
	}

}
