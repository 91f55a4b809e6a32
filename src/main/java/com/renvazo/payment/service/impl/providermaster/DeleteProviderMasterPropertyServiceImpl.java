/*
 * Removes one named property from an existing provider master. The request's id loads the entity,
 * the property list is searched for a matching name, the match is removed from that list in
 * memory, and the entity is saved with the caller as updater. An audit record is written before
 * the lookup, so it is recorded even when the master or property is missing. Each call evicts
 * every entry of collectionProvidersMap, and the response carries the saved master with a
 * property-deleted code.
 */
package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.AuditConstants;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterPropertyEntity;
import com.renvazo.payment.model.request.payment.ProviderMasterPropertyRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.DeleteProviderMasterPropertyService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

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

/**
 * The Class DeleteProviderMasterPropertyServiceImpl.
 */
@Service
public class DeleteProviderMasterPropertyServiceImpl extends CommonDependencies
		implements DeleteProviderMasterPropertyService {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeleteProviderMasterPropertyServiceImpl.class);

	/**
	 * Set up after bean construction so the context lookup works. Only the default constraint
	 * validator is used, since the request carries just an id and a name.
	 */
	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}

	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}

	/**
	 * Searches the entity's own property list and removes the first property whose name equals
	 * propName, changing the list that the caller later saves. For properties named a, b and c
	 * with propName b, the loop stops at b and the list becomes a, c. A null or empty list, or no
	 * matching name, throws PROP_NOT_FOUND with that name.
	 */
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	private static void deleteProperty(ProviderMasterEntity providerMaster, String propName) {
		LOGGER.debug("-- >> deleteProperty()");
		ProviderMasterPropertyEntity toRemove = null;
		List<ProviderMasterPropertyEntity> loadedProvMastProps = providerMaster.getProperties();
		if (loadedProvMastProps != null && !loadedProvMastProps.isEmpty()) {

			for (ProviderMasterPropertyEntity loadedProp : loadedProvMastProps) {

				// Only an equals match counts, and the loop breaks at the first hit, so a later
				// property with the same name stays in the list.
				if (loadedProp.getName().equals(propName)) {
					toRemove = loadedProp;
					break;
				}
			}
		}
		if (toRemove == null) {
			throw new PaymentServiceException(ResponseCode.PROP_NOT_FOUND, propName);
		} else {
			loadedProvMastProps.remove(toRemove);
		}
		LOGGER.debug("-- << deleteProperty()");
	}

	/**
	 * This method will take delete property name as a input and
	 * loads the provider id from repository.
	 * @param request -ProviderMasterPropertyRequest
	 * @return ProviderMasterResponse.
	 */
	@Override
	@Audit
	@CacheEvict(cacheNames="collectionProvidersMap", allEntries = true)
	@HystrixCommand(commandKey="providerMaster-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public ProviderMasterResponse process(@AuditField(field = "Delete_ProviderMasterPropertyRequest") ProviderMasterPropertyRequest request) {

		LOGGER.debug(">> Delete Provider Master Property Service");
		ProviderMasterEntity providerMaster = null;
		Long providerMasterId = request.getId();

		// Get user id from auth
		String userId = getUserIdFromAuth();
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", userId);
		fields.put("ProviderMasterId", providerMasterId);
		fields.put("ActionName", AuditConstants.ACTION_DELETE_PROVIDER_MASTER_PROPERTY);
		// The audit is written before the existence check, so a request for an unknown id is still
		// audited.
		CommonDependencies.audit(fields);
		/*
		 * Retrieving provider master id from repository
		 * throw an exception when provider master id is not found.
		 */
		Optional<ProviderMasterEntity> loadedProviderMaster = providerMasterRepository.findById(providerMasterId);
		
		if (loadedProviderMaster.isPresent()) {
			ProviderMasterEntity pm = loadedProviderMaster.get();
			// Changes pm in place. If the property is absent, the exception stops the method
			// before anything is saved.
			deleteProperty(pm, request.getName());
			// Saving the same instance persists the shortened property list together with the new
			// updater.
			providerMaster = providerMasterRepository.save(pm.setUpdatedBy(userId));
			LOGGER.debug("<< Delete Provider Master Property Service");
		} else {
			throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_NOT_FOUND, providerMasterId);
		}

		// return providerMasterResponse object with provider master.
		return new ProviderMasterResponse().setProviderMaster(providerMasterAssembler.toDto(providerMaster))
				.setCode(ResponseCode.PROP_DELETED);

	}

}
