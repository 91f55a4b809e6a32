package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.payment.FindPrimaryPaymentService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
 * This service implementation is responsible for finding Payment which is associated with either userId or
 * accountId and for given collectionId.
 *
 */
@Service
public class FindPrimaryPaymentServiceImpl extends CommonDependencies implements FindPrimaryPaymentService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindPrimaryPaymentServiceImpl.class);

	/**
	 * It will return the list of ValidatorComponent based on given PaymentRequest to perform FindPrimaryPayment operation.
	 * It checks for the property called FindPrimaryPaymentValidator for the given collectionId.
	 * If the property  FindPrimaryPaymentValidator is not exist,  then DefaultConstraintValidator will be applied for the operation.
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentRequest value) {
		// When a collection defines no FindPrimaryPaymentValidator, DefaultConstraintValidator is
		// applied.
		return validatorsUtil.getValidatorsFromProperty(value.getCollectionId(), "FindPrimaryPaymentValidator",
				DefaultConstraintValidator.class.getName());
	}

	/**
	 * Responsible for finding primary Payment based on userId or accountId based on the given PaymentRequest.
	 * @param request - It holds the collectionId to perform findPrimaryPayment operation
	 * 
	 * The payment is looked up by the profile's userId if present, otherwise by its accountId,
	 * and then validated against the profile.
	 */
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	@Override
	public PaymentResponse process(PaymentRequest request) {
		LOGGER.debug(">> Find Primary Payment Service");
		// get the collectionId
		long collectionId = request.getCollectionId();

		// validates the given collectionId and returns its CollectionEntity
		CollectionEntity collection = validateAndGetCollection(collectionId);

		// checks the caller's privilege and returns the profile of the caller
		ProfileInfo profile = checkPrevilegeAndGetProfileId(collection);

		// Only one of these ids drives the lookup below.
		String userId = profile.getUserId();
		String accountId = profile.getAccountId();
		// will hold the found payment by the given primary criteria say userId or accountId
		PaymentEntity loadedPayment;
		// userId takes precedence. The accountId branch runs only when userId is null, even if
		// both are set on the profile.
		if (userId != null) {
			// profile of type user
			LOGGER.debug("Getting Payment for the profile type User");
			loadedPayment = paymentUtil.findPaymentByCollectionIdProfileIdAndUserId(collectionId, userId,
					ProfileInfo.ProfileType.USER);
		} else {
			// profile of type account
			LOGGER.debug("Getting Payment for the profile type Account");
			// accountId is passed as is. If the profile has neither id, the lookup receives null
			// with the ACCOUNT type.
			loadedPayment = paymentUtil.findPaymentByCollectionIdProfileIdAndUserId(collectionId, accountId,
					ProfileInfo.ProfileType.ACCOUNT);
		}

		// The loaded payment is checked against the caller's profile before it is returned, so a
		// lookup hit alone does not grant access.
		validateProfileId(loadedPayment, profile);

		LOGGER.debug("<< Find Primary Payment Service");
		// Returns the dto of the payment object with response code payment found
		return new PaymentResponse().setPayment(paymentAssembler.toDto(loadedPayment))
				.setCode(ResponseCode.PAYMENT_FOUND);
	}

}
