/*
 * Checks a request to create a provider master. Bean validation runs first. Then id must be absent
 * (READ_ONLY), and name, currencyType, supportedTypes and processorClassName must be present
 * (CANT_CREATE). All errors collect in the one BindingResult rather than stopping at the first
 * failure.
 */
package com.renvazo.payment.validation.providermaster;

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
public class CreateProviderMasterValidator implements ValidatorComponent {

	@Autowired
	private MessageSource messageSource;
	
	@Autowired
	private LocalValidatorFactoryBean validator;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		validator.validate(inputModel, bindingResult);
		ValidationUtils.rejectIfNotNull(bindingResult, "providerMaster.id", ValidationCode.READ_ONLY,
				messageSource);
		// Each of these four is required only at creation. The patch validator lets every one
		// except currencyType be sent or left out.
		ValidationUtils.rejectIfNull(bindingResult, "providerMaster.name",
				ValidationCode.CANT_CREATE, messageSource);
		ValidationUtils.rejectIfNull(bindingResult, "providerMaster.currencyType",
				ValidationCode.CANT_CREATE, messageSource);
		ValidationUtils.rejectIfNull(bindingResult, "providerMaster.supportedTypes",
				ValidationCode.CANT_CREATE, messageSource);
		ValidationUtils.rejectIfNull(bindingResult, "providerMaster.processorClassName",
				ValidationCode.CANT_CREATE, messageSource);
	}
}
