/*
 * Creates a provider master from a request. It first checks that the supported types list is
 * present and non-empty, then stamps the caller's user id as both creator and updater, converts
 * the DTO to an entity and saves it. It then publishes a created event and writes an audit record.
 * The saved entity, not the request DTO, feeds the event, the audit id and the response, so values
 * assigned on save appear in all three. The validator list is built once at startup and handed out
 * by getValidator.
 */
package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.event.ProviderMasterEvent;
import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.CreateProviderMasterService;
import com.renvazo.payment.validation.providermaster.CreateProviderMasterValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service class for creating provider master details.
 * 
 * @see ProviderMaster *
 */
@Service
public class CreateProviderMasterServiceImpl extends CommonDependencies implements CreateProviderMasterService {

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateProviderMasterServiceImpl.class);

	/**
	 * Runs once after Spring has built the bean, so the context lookup can resolve the create
	 * validator. The list replaces any inherited value and holds only that one validator.
	 */
	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(CreateProviderMasterValidator.class));
	}

	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}

	@Override
	@Audit
	@HystrixCommand(commandKey="payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public ProviderMasterResponse process(@AuditField(field = "Create_ProviderMasterRequest") ProviderMasterRequest request) {
		
		LOGGER.debug(">> Create Provider Master Service");
		ProviderMasterEntity providerMaster = null;
		// The rest of the method assumes the request carries a provider master. The supported
		// types check below lets creation go ahead only when that list is non-null and has at
		// least one entry.
		ProviderMaster reqProviderMasterDTO = request.getProviderMaster();
		
		/* Validation if reqProviderMasterDTO.getSupportedTypes() are null or empty, 
		 * throw an exception with supported types should not be empty.
		 */
		if (reqProviderMasterDTO.getSupportedTypes() != null && (reqProviderMasterDTO.getSupportedTypes() == null
				|| !reqProviderMasterDTO.getSupportedTypes().isEmpty())) {

			// Get userId from auth
			String userId = getUserIdFromAuth();
			
			/* CreatedBy & UpdatedBy fields are set with the userId at creation time.
			 * */
			reqProviderMasterDTO.setCreatedBy(userId).setUpdatedBy(userId);
			// save ProviderMasterEntity.
			providerMaster = providerMasterRepository.save(providerMasterAssembler.toEntity(reqProviderMasterDTO));
			LOGGER.debug("<< Create Provider Master Service");

			// Create ProvidermasterModified & published as a event.
			paymentEventServiceExt.publishProviderMasterEvent(ProviderMasterEvent.Events.PROVIDERMASTER_CREATED, 0L, providerMasterAssembler.toDto(providerMaster));
			// The audit entry takes the id assigned on save.
			Map<String, Object> fields = new HashMap<>();
			fields.put("UserId", userId);
			fields.put("ProviderMasterId", providerMaster.getId());
			fields.put("ActionName", "Provider Master Create");
			// Runs after the save and the event publish, so if either of those fails the audit
			// entry is never written.
			CommonDependencies.audit(fields);
			
			// return providerMasterResponse object with provider master.
			return new ProviderMasterResponse().setProviderMaster(providerMasterAssembler.toDto(providerMaster))
					.setCode(ResponseCode.PROVIDERMASTER_CREATED);
		} else {
			// Reached when supported types are null or an empty list. In that case nothing is
			// saved, published or audited.
			throw new PaymentServiceException(ResponseCode.EMPTY_SUPPORTED_TYPES);
		}
	}
}
