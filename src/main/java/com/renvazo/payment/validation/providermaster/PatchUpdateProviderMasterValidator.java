/*
 * Checks a provider-master patch. After bean validation, a present id fails with READ_ONLY and a
 * present currencyType fails with NOT_UPDATABLE, so the two refusals report different codes. Every
 * other field may be patched freely.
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
public class PatchUpdateProviderMasterValidator implements ValidatorComponent {

	@Autowired
	private LocalValidatorFactoryBean validator;

	@Autowired
	private MessageSource messageSource;

	@Override
	public void preProcess(final InputModel inputModel, final BindingResult bindingResult) {
		validator.validate(inputModel, bindingResult);
		ValidationUtils.rejectIfNotNull(bindingResult, "providerMaster.id", ValidationCode.READ_ONLY, messageSource);
		ValidationUtils.rejectIfNotNull(bindingResult, "providerMaster.currencyType", ValidationCode.NOT_UPDATABLE, messageSource);
	}

}
