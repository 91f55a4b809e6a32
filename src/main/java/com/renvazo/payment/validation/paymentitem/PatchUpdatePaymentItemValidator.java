/*
 * Checks a payment-item patch. Bean validation runs first, then id, providerId and paymentId are
 * rejected with READ_ONLY when present, so the patch may carry only the other fields.
 */
package com.renvazo.payment.validation.paymentitem;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class PatchUpdatePaymentItemValidator implements ValidatorComponent {

	@Autowired
	private LocalValidatorFactoryBean validator;

	@Autowired
	private MessageSource messageSource;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		validator.validate(inputModel, bindingResult);

		ValidationUtils.rejectIfNotNull(bindingResult, "paymentItem.id", ValidationCode.READ_ONLY, messageSource);
		ValidationUtils.rejectIfNotNull(bindingResult, "paymentItem.providerId", ValidationCode.READ_ONLY, messageSource);
		// Unlike creation, where paymentId is required, a patch must leave it out, so a patch
		// cannot move an item to another payment.
		ValidationUtils.rejectIfNotNull(bindingResult, "paymentItem.paymentId", ValidationCode.READ_ONLY, messageSource);
	}

}
