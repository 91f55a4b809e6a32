/*
 * Deletes a payment together with the items and transactions that hang off its providers, in one
 * Spring transaction. process checks access and loads the payment, deletePaymentItem removes each
 * provider's items with their transactions, and then the payment row is deleted by id. Afterwards
 * a PAYMENT_DELETED event is published and an audit record is written. A runtime exception in any
 * of these steps rolls back the deletions already made.
 */
package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.event.PaymentEvent;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.service.payment.DeletePaymentService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is responsible for deletion of existing payment related to transaction and data.
 */
@Service
public class DeletePaymentServiceImpl extends CommonDependencies implements DeletePaymentService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DeletePaymentServiceImpl.class);

	/**
	 * Process of delete payment request
	 */
	@Override
	@Audit
	@Transactional
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public PaymentResponse process(@AuditField(field = "Delete_PaymentRequest") PaymentRequest request) {
		LOGGER.debug(">> Delete Payment Service");
		long collectionId = request.getCollectionId();
		CollectionEntity collection = validateAndGetCollection(collectionId);
		long id = request.getId();
		// Loads the payment only after the access check passes, so nothing is deleted for a caller
		// without rights.
		PaymentEntity payment = doAuthCheckAndGetPayment(collection, id);
		// Items and transactions go first, while the payment and its providers still exist to
		// reach them.
		deletePaymentItem(payment);
		paymentRepository.deleteById(id);
		// The event DTO is built from the entity loaded before the delete, so it carries the
		// payment's last stored state.
		paymentEventServiceExt.publishPaymentEvent(PaymentEvent.Events.PAYMENT_DELETED, collectionId, paymentAssembler.toDto(payment));
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("UserId", getUserIdFromAuth());
		fields.put("CollectionId", collectionId);
		fields.put("ActionName", "Payment Delete");
		fields.put("PaymentId", id);
		CommonDependenciesExt.audit(fields);
		LOGGER.debug("<< Delete Payment Service");
		// The response holds only the code, with no payment body.
		return new PaymentResponse().setCode(ResponseCode.PAYMENT_DELETED);
	}

	private void deletePaymentItem(PaymentEntity payment) {
		LOGGER.debug("-- >> deletePaymentItem()");
		// Each provider's items are fetched by provider id, and each item is deleted together with
		// its transaction; a null or empty item list is skipped.
		for(PaymentProviderEntity prov : payment.getProviders()) {
			long providerId = prov.getId();
			List<PaymentItemEntity> paymentItemsList = paymentItemRepository.findAllByproviderId(providerId);
			if(paymentItemsList != null && !paymentItemsList.isEmpty()) {
				for (PaymentItemEntity paymentItem : paymentItemsList) {
					paymentUtil.deleteTransactionAndPaymentItem(paymentItem);
				}
			}
		}
		LOGGER.debug("-- << deletePaymentItem()");
	}

	/**
	 * To create the validator chain for delete payment request
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentRequest request) {
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), 
				"DeletePaymentValidator", DefaultConstraintValidator.class.getName());
	}

}
