/*
 * Lists provider masters one page at a time. The request's page and size become a Spring Data page
 * request, and the repository page is collected into a list. Each entity is converted to a DTO,
 * and the list is returned with a found code. An empty page returns a no-masters-found code with
 * no list. Nothing is changed here, so there is no audit or cache eviction.
 */
package com.renvazo.payment.service.impl.providermaster;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.ProviderMastersResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.providermaster.FindAllProviderMasterService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Service class for finding all provider master details. 
 * 
 */
@Service
public class FindAllProviderMasterServiceImpl extends CommonDependencies implements FindAllProviderMasterService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindAllProviderMasterServiceImpl.class);

	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}

	@Override
	public List<ValidatorComponent> getValidator() {
		return validators;
	}

	@Override
	@HystrixCommand(commandKey="payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public ProviderMastersResponse process(FindAllRequest request) {

		LOGGER.debug(">> Find All Provider Master Service");
		ArrayList<ProviderMaster> providerMastersDTO = null;
		Iterable<ProviderMasterEntity> providerMasterable = null;
		ProviderMastersResponse toRet = null;

		// Request pages start at 1, while PageRequest pages start at 0. For example, page 1 with
		// size 10 becomes PageRequest.of(0, 10), the first ten rows, and page 3 reads rows 20 to
		// 29. PageRequest.of rejects a negative page or a size below 1, so a request page of 0
		// fails here.
		int page = request.getPage() - 1;
		int size = request.getSize();

		// Displaying all provider masters
		Pageable pageable = PageRequest.of(page, size);
		providerMasterable = providerMasterRepository.findAll(pageable);
		
		// Checking if provider master is empty or not. 
		// If empty returns a response code "No provider masters found".
		if (providerMasterable != null) {

			// Only the current page is turned into a list, not the whole table. A page past the
			// last one gives an empty list and the no-masters-found code.
			List<ProviderMasterEntity> providerMastersEntity = getListFromIterator(providerMasterable.iterator());
			if (providerMastersEntity.isEmpty()) {
				toRet = new ProviderMastersResponse().setCode(ResponseCode.NO_PROVIDERMASTERS_FOUND);
			} else {
				providerMastersDTO = new ArrayList<>();
				for (ProviderMasterEntity providerMaster : providerMastersEntity) {
					providerMastersDTO.add(providerMasterAssembler.toDto(providerMaster));
				}
				toRet = new ProviderMastersResponse().setProviderMasters(providerMastersDTO)
						.setCode(ResponseCode.PROVIDERMASTER_FOUND);
			}
		}
		LOGGER.debug("<< Find All Provider Master Service");
		// This is null only if the repository returned null, since both inner branches set a
		// response.
		return toRet;

	}
}
