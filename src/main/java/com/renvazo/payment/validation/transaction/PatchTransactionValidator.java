/*
 * Checks a transaction patch. value, type and paymentItemId are read-only, so any of them present
 * is rejected with READ_ONLY before bean validation runs. Unlike creation, no amount, processor or
 * window checks are made. TransactionValidatorHelper is extended here only to reach the message
 * source through commonDependencies.
 */
package com.renvazo.payment.validation.transaction;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class PatchTransactionValidator extends TransactionValidatorHelper implements ValidatorComponent {

	@Autowired
	private LocalValidatorFactoryBean validator;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		ValidationUtils.rejectIfNotNull(bindingResult, "transaction.value", ValidationCode.READ_ONLY, 
				commonDependencies.getMessageSource());
		ValidationUtils.rejectIfNotNull(bindingResult, "transaction.type", ValidationCode.READ_ONLY,
				commonDependencies.getMessageSource());
		ValidationUtils.rejectIfNotNull(bindingResult, "transaction.paymentItemId", ValidationCode.READ_ONLY, 
				commonDependencies.getMessageSource());
		validator.validate(inputModel, bindingResult);

	}

}
