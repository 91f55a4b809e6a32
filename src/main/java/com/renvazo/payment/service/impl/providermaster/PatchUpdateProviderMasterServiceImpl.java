package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.dto.payment.ProviderMasterAttribute;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.event.ProviderMasterEvent;
import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.PatchUpdateProviderMasterService;
import com.renvazo.payment.validation.providermaster.PatchUpdateProviderMasterValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

/*
 * Patch Update Provider Master.
 * This class basically used for partial update, provider master name, properties and attributes can be added. 
 * An attribute whose updatable flag is false is not allowed to be updated.
 */
@Service
public class PatchUpdateProviderMasterServiceImpl extends CommonDependencies implements PatchUpdateProviderMasterService {

	private static final Logger LOGGER = LoggerFactory.getLogger(PatchUpdateProviderMasterServiceImpl.class);

	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(PatchUpdateProviderMasterValidator.class));
	}

	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}

	// It will save or update all the properties into providerMaster object.
	private static void doPatchUpdate(ProviderMaster providerMasterDTO, ProviderMaster loadedproviderMaster) {

		if (providerMasterDTO.getName() != null) {
			loadedproviderMaster.setName(providerMasterDTO.getName());
		}
		if (providerMasterDTO.getProperties() != null && !providerMasterDTO.getProperties().isEmpty()) {
			// Requires the loaded DTO's property list to be non-null; it receives the request's
			// properties.
			updateProperties(providerMasterDTO.getProperties(), loadedproviderMaster.getProperties());
		}
		if (providerMasterDTO.getAttributes() != null && !providerMasterDTO.getAttributes().isEmpty()) {
			updateAttributes(providerMasterDTO.getAttributes(), loadedproviderMaster.getAttributes());
		}

	}
	
	/**
	 * Implementation of Update Bulk - This method will update the request attribute which is not available in the DB.
	 * If it's already available in DB, we only allowed to update type of that attribute. 
	 * If we are trying to update type where updatable flag is false, we throw an exception.
	 * @param reqAttributes
	 * @param loadedAttributes
	 */
	private static void updateAttributes(List<ProviderMasterAttribute> reqAttributes,
			List<ProviderMasterAttribute> loadedAttributes) {
		boolean isUpdated;
		LOGGER.debug("-- >> updateAttributes()");
		// Each request attribute either changes the type of loaded entries with the same name or
		// is appended as a new one. Later request entries see the ones already appended, so a
		// duplicate name in the request updates the entry added just before it.
		for (ProviderMasterAttribute reqAttribute : reqAttributes) {
			isUpdated = false;
			isUpdated = validateAttribute(loadedAttributes, reqAttribute, isUpdated);

			if (!isUpdated) {
				// update the new array list values with REQ->loaded values if not updated already i.e) not present in DB.
				LOGGER.debug("Update Bulk attributes.");
				// The request object itself is added to the loaded list, so it is shared with the
				// list that is later saved.
				loadedAttributes.add(reqAttribute);
			}
		}

		LOGGER.debug("-- << updateAttributes()");
	}
	
	// Validate attribute is present or not in DB.
	private static boolean validateAttribute(List<ProviderMasterAttribute> loadedAttributes,
			ProviderMasterAttribute reqAttribute, boolean isUpdated) {
		for (ProviderMasterAttribute loadedAttribute : loadedAttributes) {

			if (loadedAttribute.getName().equals(reqAttribute.getName())) {
				if (loadedAttribute.isUpdatable()) {
					loadedAttribute.setType(reqAttribute.getType());
					// Only the type is copied; the other fields of an existing attribute keep
					// their stored values.
					isUpdated = true;
				} else {
					throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_CANT_UPDATE_ATR_TYPE);
				}
			}
		}
		return isUpdated;
	}

	/**
	 * This method will update provider master name, properties and attributes.
	 * Once attribute name exists but type can be updatable then it will update.
	 * @param request -ProviderMasterRequest
	 * @return ProviderMasterResponse.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames="collectionProvidersMap", allEntries = true)
	@HystrixCommand(commandKey="payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	public ProviderMasterResponse process(@AuditField(field = "Update_ProviderMasterRequest") ProviderMasterRequest request) {
		
		LOGGER.debug(">> Update Provider Master Service");
		ProviderMasterEntity providerMaster;

		// Getting provider master id from request.
		Long providerMasterId = request.getId();

		// Get user id from authentication
		String userId = getUserIdFromAuth();
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", userId);
		fields.put("ProviderMasterId", providerMasterId);
		fields.put("ActionName", "Provider Master Update");
		CommonDependencies.audit(fields);
		
		/*
		 * loading provider master entity
		 * throw an exception when provider master id is not present.
		 */
		Optional<ProviderMasterEntity> loadedProviderMaster = providerMasterRepository.findById(providerMasterId);
		if (loadedProviderMaster.isPresent()) {
			// The patch is applied to a DTO copy and converted back to an entity for saving, so
			// the save contains every field the assembler maps.
			ProviderMaster providerMasterDTO = providerMasterAssembler.toDto(loadedProviderMaster.get());
			// The id from the path overwrites any id in the body, so the body cannot switch the
			// patch to another record.
			ProviderMaster reqProviderMaster = request.getProviderMaster().setId(providerMasterId);
			
			doPatchUpdate(reqProviderMaster, providerMasterDTO);
			// save the provider master when it is successfully updated.
			providerMaster = providerMasterRepository.save(providerMasterAssembler.toEntity(providerMasterDTO.setUpdatedBy(userId)));
			LOGGER.debug("<< Update Provider Master Service");
			// Create ProvidermasterModified & published as a event.
			paymentEventServiceExt.publishProviderMasterEvent(ProviderMasterEvent.Events.PROVIDERMASTER_UPDATED , 0L, providerMasterAssembler.toDto(providerMaster));
		} else {
			throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_NOT_FOUND, providerMasterId);
		}
		// return providerMasterResponse object with provider master.
		return new ProviderMasterResponse().setProviderMaster(providerMasterAssembler.toDto(providerMaster))
				.setCode(ResponseCode.PROVIDERMASTER_UPDATED);
	}

}
