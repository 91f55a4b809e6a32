/*
 * Deletes a provider master by id. It audits the request, checks that the id exists, deletes the
 * row, and returns a response carrying only the deleted code, with no provider master. A missing
 * id becomes PROVIDERMASTER_NOT_FOUND. Each call clears all entries of the collectionProvidersMap
 * cache.
 */
package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.DeleteProviderMasterService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

/**
 * Service class implementation for deleting provider master detail. 
 */
@Service
public class DeleteProviderMasterServiceImpl extends CommonDependencies implements DeleteProviderMasterService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeleteProviderMasterServiceImpl.class);

	@Override
	@Audit
	@CacheEvict(cacheNames="collectionProvidersMap", allEntries = true)
	@HystrixCommand(commandKey="payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
	public ProviderMasterResponse process(@AuditField(field = "Delete_ProviderMasterRequest") ProviderMasterRequest request) {
		
		LOGGER.debug(">> Delete Provider Master Service");

		long id = request.getId();
		
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", getUserIdFromAuth());
		fields.put("ProviderMasterId", id);
		fields.put("ActionName", "Provider Master Delete");
		// Audited before the existence check, so unknown ids are recorded too.
		CommonDependencies.audit(fields);
		
		if (!providerMasterRepository.existsById(id)){
			throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_NOT_FOUND, id);
		}
		
		// Runs only after existsById has confirmed the row, so reaching this line means the master
		// existed when it was checked.
		providerMasterRepository.deleteById(id);
		
		LOGGER.debug("<< Delete Provider Master Service");
		return new ProviderMasterResponse().setCode(ResponseCode.PROVIDERMASTER_DELETED);
	}

	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}

	/**
	 * Built after injection. It holds only the default constraint validator that getValidator
	 * returns.
	 */
	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}

}
