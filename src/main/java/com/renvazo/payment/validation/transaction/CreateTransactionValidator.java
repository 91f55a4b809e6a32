/*
 * Checks a create-transaction request in two stages: field rules recorded in the BindingResult,
 * then business rules that throw PaymentServiceException. preProcess requires type, value and
 * paymentItemId, forbids id, and runs bean validation. Only when no error at all has been recorded
 * does it resolve the collection, payment item, payment, provider and processor. The processor
 * comes from the collection's cached provider map, keyed by collection provider id. The amount,
 * operation and window rules are then handed to validateValue in TransactionValidatorHelper.
 */
package com.renvazo.payment.validation.transaction;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.util.PaymentUtil;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class CreateTransactionValidator extends TransactionValidatorHelper implements ValidatorComponent {

	@Autowired
	private LocalValidatorFactoryBean validator;

	@Autowired
	@JsonIgnore
	protected PaymentUtil paymentUtil;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		ValidationUtils.rejectIfNull(bindingResult, "transaction.type", ValidationCode.CANT_CREATE,
				commonDependencies.getMessageSource());
		ValidationUtils.rejectIfNotNull(bindingResult, "transaction.id", ValidationCode.READ_ONLY, 
				commonDependencies.getMessageSource());
		ValidationUtils.rejectIfNull(bindingResult, "transaction.value", ValidationCode.CANT_CREATE,
				commonDependencies.getMessageSource());
		ValidationUtils.rejectIfNull(bindingResult, "transaction.paymentItemId", ValidationCode.CANT_CREATE,
				commonDependencies.getMessageSource());
		validator.validate(inputModel, bindingResult);
		// The business checks read type, value and paymentItemId without null checks, so they run
		// only on a clean result. A null type would otherwise fail the switch in validateValue.
		if (bindingResult.getErrorCount() == 0) {
			validateTransaction(inputModel);
		}
	}

	private void validateTransaction(final InputModel inputModel) {
		// Only TransactionRequest inputs are expected here; any other InputModel throws
		// ClassCastException.
		TransactionRequest request = (TransactionRequest) inputModel;
		long collectionId = request.getCollectionId();
		// Called only for its check; the returned collection is not used.
		commonDependencies.validateAndGetCollection(collectionId);
		Transaction reqTransactionDTO = request.getTransaction();

		PaymentItemEntity item = commonDependencies.getPaymentItem(reqTransactionDTO.getPaymentItemId());
		PaymentEntity payment = paymentUtil.getPaymentByProvider(collectionId, item);
		PaymentProviderEntity provider = commonDependencies.getPaymentProvider(item, payment);
		// A collection provider absent from this map makes get return null, and that null is what
		// getProcessor receives.
		Map<Long, CollectionProvAndProvMaster> collectionProvidersMap = commonDependencies.getPaymentCacheUtil()
				.getCollectionProvidersMap(collectionId);
		PaymentProcessor processor = commonDependencies.getPaymentPluginHandler()
				.getProcessor(collectionProvidersMap.get(provider.getCollectionProvider().getId()));

		if (processor != null) {
			validateValue(reqTransactionDTO, processor, payment, item);
		} else {
			// Reports the collection provider id and the collection id so the failing pair can be
			// identified.
			throw new PaymentServiceException(ResponseCode.PROCESSOR_NOT_FOUND, provider.getCollectionProvider().getId(),
					collectionId);
		}
	}
}
