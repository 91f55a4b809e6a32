package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.payment.FindPaymentService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * This service implementation is responsible for finding Payment based on given payment_id.
 * If the payment's processor requires a token, the payment is loaded through the plugin.
 */
@Service
public class FindPaymentServiceImpl extends CommonDependencies implements FindPaymentService {
	private static final Logger LOGGER = LoggerFactory.getLogger(FindPaymentServiceImpl.class);

	/**
	 * Responsible for finding payment based on given PaymentRequest.
	 * @param request - It holds the payment id and collectionId to perform findPayment operation.
	 */
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	@Override
	public PaymentResponse process(PaymentRequest request) {
		LOGGER.debug(">> Find Payment Service");

		// The collection is validated before the payment is looked up, so an unknown collection
		// fails before any payment access check runs.
		long collectionId = request.getCollectionId();
		// validates the given collectionId and returns its CollectionEntity
		CollectionEntity collection = validateAndGetCollection(collectionId);
		// checks the caller's access and loads the payment of the given id
		PaymentEntity finalPayment = doAuthCheckAndGetPayment(collection, request.getId());
		// this will return collectionProviderId of the paymentEntity 
		long colProvId = getCollectionProviderId(finalPayment);

		// get the combination of the CollectionProvider and ProviderMaster object for given collectionId and colProvId
		CollectionProvAndProvMaster collectionAndMasterProvider = paymentUtil
				.getCollectionAndProviderMaster(collectionId, colProvId);

		// gets the payment processor for given payment provider request object
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);

		// Only token-based processors store payment details at the provider, so the entity is
		// replaced by the plugin's copy here. Other processors return the stored entity unchanged.
		if (processor.isTokenRequired())
			finalPayment = pluginservice.getPaymentFromPlugin(finalPayment, processor);

		// The response is built from finalPayment, which may be the plugin-loaded copy rather than
		// the stored entity.
		LOGGER.debug("<< Find Payment Service");
		// Returns the dto of the payment object with response code payment found
		return new PaymentResponse().setPayment(paymentAssembler.toDto(finalPayment))
				.setCode(ResponseCode.PAYMENT_FOUND);
	}

	/**
	 * It will return the list of ValidatorComponent based on given PaymentRequest to perform FindPayment operation.
	 * It checks for the property called FindPaymentValidator for the given collectionId.
	 * If the property  FindPaymentValidator is not exist,  then DefaultConstraintValidator will be applied for the operation.
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentRequest value) {
		// The property name is read per collection. When a collection defines no
		// FindPaymentValidator, DefaultConstraintValidator is the fallback.
		return validatorsUtil.getValidatorsFromProperty(value.getCollectionId(), "FindPaymentValidator",
				DefaultConstraintValidator.class.getName());
	}
}
