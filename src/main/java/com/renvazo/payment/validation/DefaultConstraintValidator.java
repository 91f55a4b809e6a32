/*
 * Runs the standard Bean Validation constraints on an input model as one ValidatorComponent
 * pre-processing step, and adds each violation to the given BindingResult.
 */
package com.renvazo.payment.validation;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;

import javax.validation.groups.Default;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class DefaultConstraintValidator implements ValidatorComponent {

	/** The validator. */
	@Autowired
	private LocalValidatorFactoryBean validator;

	@Override
	public void preProcess(InputModel inputModel, BindingResult bindingResult) {
		// Only the Default group is checked. Constraints declared in other groups are ignored
		// here.
		validator.validate(inputModel, bindingResult, Default.class);
	}

}
