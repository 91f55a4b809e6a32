/*
 * Removes one named property from a stored payment and saves the result. process loads the
 * collection and the payment, gets the caller's profile through checkPrevilegeAndGetProfileId, and
 * checks through validateProfileId that the payment belongs to that profile. Only then does
 * deletePaymentProperty drop the property from the loaded entity. updatedBy is stamped from the
 * profile, and the payment is saved and audited.
 */
package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.request.payment.PaymentPropertyRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.service.payment.DeletePaymentPropertyService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for deletion of existing Payment Property.
 */
@Service
public class DeletePaymentPropertyServiceImpl extends CommonDependencies implements DeletePaymentPropertyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeletePaymentPropertyServiceImpl.class);

	/**
	 * Process of delete payment property request
	 */
	@Override
	@Audit
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public PaymentResponse process(@AuditField(field = "Delete_PaymentPropertyRequest") PaymentPropertyRequest request) {
		LOGGER.debug(">> Delete Payment Property Service");
		long collectionId = request.getCollectionId();
		CollectionEntity collection = validateAndGetCollection(collectionId);
		// The payment is looked up by id within the given collection before any privilege check,
		// so the profile check below compares against the stored owner.
		PaymentEntity loadedPayment = paymentUtil.getPayment(request.getId(), collectionId);
		ProfileInfo profile = checkPrevilegeAndGetProfileId(collection);
		validateProfileId(loadedPayment, profile);
		// The removal only changes the in-memory list; it becomes permanent through the save
		// below.
		deletePaymentProperty(loadedPayment, request.getName());
		// The user id is preferred over the account id; if the profile has neither, the previous
		// updatedBy stays.
		if(profile.getUserId() != null) {
			loadedPayment.setUpdatedBy(profile.getUserId());
		} else if(profile.getAccountId() != null) {
			loadedPayment.setUpdatedBy(profile.getAccountId());
		}
		PaymentEntity payment = paymentUtil.savePayment(loadedPayment);
		Payment finalPayment = paymentAssembler.toDto(payment);
		Map<String, Object> fields = new HashMap<String, Object>();
		// The audit user comes from the authentication, not from the profile used for updatedBy.
		fields.put("UserId", getUserIdFromAuth());
		fields.put("CollectionId", collectionId);
		fields.put("ActionName", "Payment Property Delete");
		fields.put("PaymentId", payment.getId());
		CommonDependenciesExt.audit(fields);
		LOGGER.debug("<< Delete Payment Property Service");
		return new PaymentResponse().setPayment(finalPayment).setCode(ResponseCode.PROP_DELETED);
	}

	/**
	 * The name match is exact and case-sensitive, and only the first match is removed, so a second
	 * property with the same name would remain. A null or empty list, or no match, raises
	 * PROP_NOT_FOUND.
	 */
	private static void deletePaymentProperty(PaymentEntity payment, String propName) {
		LOGGER.debug("-- >> deletePaymentProperty()");
		PaymentPropertyEntity toRemove = null;
		List<PaymentPropertyEntity> loadedProps = payment.getPaymentProperties();
		if(loadedProps != null && !loadedProps.isEmpty()) {
			for(PaymentPropertyEntity loadedProp: loadedProps) {
				if(loadedProp.getName().equals(propName)) {
					toRemove = loadedProp;
					break;
				}
			}
		}
		if(toRemove == null) {
			throw new PaymentServiceException(ResponseCode.PROP_NOT_FOUND, propName);
		}
		loadedProps.remove(toRemove);
		LOGGER.debug("-- << deletePaymentProperty()");
	}

	/**
	 * To create the validator chain for delete payment property request
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentPropertyRequest request) {
		// Reads the validators for this collection under "DeletePaymentPropertyValidator", passing
		// DefaultConstraintValidator's class name.
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), 
				"DeletePaymentPropertyValidator", DefaultConstraintValidator.class.getName());
	}

}
