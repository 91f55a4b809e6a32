/*
 * Patches a collection's properties. It checks the collection against the business, writes an
 * audit entry, checks the requested properties against every known attribute, rekeys each one
 * under the collection id, and saves them. The saved entities come back as DTOs in the response.
 * After a normal return, four caches tied to the collection are evicted, and Hystrix wraps the
 * call under payment-key. getValidator returns the list that init builds after injection.
 */
package com.renvazo.payment.service.impl.collection.property;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.entity.collection.CollectionAttributeEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.model.request.collection.property.UpdateCollectionPropertyRequest;
import com.renvazo.payment.model.response.collection.property.CollectionPropertiesResponse;
import com.renvazo.payment.service.collection.property.PatchCollectionPropertyService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.util.CollectionUtil;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;

@Service
public class PatchCollectionPropertyServiceImpl extends CommonDependencies  implements PatchCollectionPropertyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(PatchCollectionPropertyServiceImpl.class);

	@PostConstruct
	public void init() {
		this.validators = new ArrayList<>();
		this.validators.add(this.context.getBean(DefaultConstraintValidator.class));
	}

	/** {@inheritDoc} */
	@Override
	@Audit
	@Caching (
			evict = {
					@CacheEvict(cacheNames = "collectionPropertiesCache", key = "#request.collectionId"),
					@CacheEvict(cacheNames = "collectionPropertiesByIdCache", allEntries = true),
					@CacheEvict(cacheNames = "collectionIdBusinessIdCache", key= "{#request.collectionId , #request.businessId}"),
					@CacheEvict(cacheNames = "collectionIdCache",  key = "#request.collectionId")
			}
	)
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public CollectionPropertiesResponse process(@AuditField(field ="UpdateCollectionPropertyRequest")UpdateCollectionPropertyRequest request) {
		// None of the evictions sets beforeInvocation, so they happen only when process returns
		// normally, and a thrown exception leaves all four caches as they were.
		// collectionPropertiesByIdCache is cleared entirely. The other three lose only the entry
		// for this collection id, or for the list key of collection id and business id.
		LOGGER.debug(">> Patch Collection Property Service");
		Long collectionId = request.getCollectionId();
		validateCollection(collectionId, request.getBusinessId());

		// The audit call comes after the collection check but before the properties are checked or
		// saved, so a request that checkPatchCollectionProperty later rejects has already been
		// audited.
		final Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", CommonDependenciesExt.getUserIdFromAuth());
		fields.put("BusinessId", request.getBusinessId());
		fields.put("CollectionId", collectionId);
		fields.put("ActionName", "Collection Properties Update");
		CommonDependencies.audit(fields);

		// Every attribute is loaded so the helper can compare the requested properties with the
		// full attribute set.
		List<CollectionAttributeEntity> collectionAttributes = collectionAttributeRepository.findAll();
		CollectionUtil.checkPatchCollectionProperty(request.getCollectionProperties(), collectionAttributes);
		// Each DTO becomes an entity. The next step reads entity.getId().getName(), so each entity
		// that getAsEntity returns must carry a key.
		List<CollectionPropertyEntity> collectionPropertyEntitys = request.getCollectionProperties().stream()
				.map(CollectionProperty::getAsEntity)
				.collect(Collectors.toList());
		// Each key is replaced with one that pairs the request's collection id with the property's
		// own name. For example, a property "limit" sent for collection 7 is saved as (7,
		// "limit"), whatever collection its key named before. No collection reference is set, so
		// only the key ties the entity to the collection.
		collectionPropertyEntitys.forEach(entity -> entity.setId(new CollectionPropertyEntity.Key(collectionId, entity.getId().getName())));
		// saveAll returns the entities as saved, and the response is built from those rather than
		// from the request.
		Iterable<CollectionPropertyEntity> collectionable = collectionPropertyRepository.saveAll(collectionPropertyEntitys);

		List<CollectionProperty> collectionPropertyDTOs = new ArrayList<>();
		collectionable.forEach(prop -> collectionPropertyDTOs.add(new CollectionProperty(prop)));
		LOGGER.debug("<< Patch Collection Property Service");
		return new CollectionPropertiesResponse().setCollectionProperties(collectionPropertyDTOs)
				.setCode(ResponseCode.COLLECTION_PROPERTY_UPDATED);
	}

	public List<ValidatorComponent> getValidator() {
		return this.validators;
	}
}
