/*
 * Checks a request to create a payment item. currencyCode, value and paymentId must be present,
 * each failing with CANT_CREATE, and id must be absent, failing with READ_ONLY. Bean validation
 * then adds its constraint errors to the same BindingResult.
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
public class CreatePaymentItemValidator implements ValidatorComponent {

	@Autowired
	private LocalValidatorFactoryBean validator;

	@Autowired
	private MessageSource messageSource;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		// No check returns early, so every field rule runs on each request. These errors are
		// recorded before the bean-validation errors.
		ValidationUtils.rejectIfNull(bindingResult, "paymentItem.currencyCode", ValidationCode.CANT_CREATE,
				messageSource);
		ValidationUtils.rejectIfNull(bindingResult, "paymentItem.value", ValidationCode.CANT_CREATE, messageSource);
		ValidationUtils.rejectIfNull(bindingResult, "paymentItem.paymentId", ValidationCode.CANT_CREATE, messageSource);

		ValidationUtils.rejectIfNotNull(bindingResult, "paymentItem.id", ValidationCode.READ_ONLY, messageSource);
		validator.validate(inputModel, bindingResult);
	}

}
