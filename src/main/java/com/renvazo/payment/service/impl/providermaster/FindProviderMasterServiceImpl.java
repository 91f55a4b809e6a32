package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.FindProviderMasterService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service class for finding provider master detail by its ID .
 * 
 * @see ProviderMaster
 * 
 */
@Service
public class FindProviderMasterServiceImpl extends CommonDependencies implements FindProviderMasterService {
	private static final Logger LOGGER = LoggerFactory.getLogger(FindProviderMasterServiceImpl.class);

	@Override
	@HystrixCommand(commandKey="payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public ProviderMasterResponse process(ProviderMasterRequest request) {

		LOGGER.debug(">> Find Provider Master Service");
		// getting provider master id
		long id = request.getId();

		// loading the provider master entity using provider master id
		ProviderMasterEntity providerMaster = getProviderMasterById(id);
		LOGGER.debug("<< Find Provider Master Service");
		// return providerMasterResponse object with provider master.
		return new ProviderMasterResponse().setProviderMaster(providerMasterAssembler.toDto(providerMaster))
				.setCode(ResponseCode.PROVIDERMASTER_FOUND);
	}
	
	/**
	 * Initialize default validator when the service init.
	 */
	@PostConstruct
	public void init() {
		// Each init call rebuilds the list, leaving DefaultConstraintValidator as the only
		// validator for lookups.
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}
	
	/**
	 * Returns the validators used for the request.
	 * @return default validator.
	 */
	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}
}
