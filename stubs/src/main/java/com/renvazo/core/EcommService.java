/*
 * Stand-in for EcommService of the shared com.renvazo.core library, which no registry serves.
 * Written from this project's callers only.
 */
package com.renvazo.core;

import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;

import java.util.Collections;
import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.validation.BindingResult;

/**
 * A service with one entry point. ValidationAspect runs the validators that getValidator(input)
 * hands out before each call of process, and throws getValidateException when they find errors.
 */
public interface EcommService<I, O> {

	O process(I input);

	default List<ValidatorComponent> getValidator() {
		return Collections.emptyList();
	}

	default List<ValidatorComponent> getValidator(I input) {
		return getValidator();
	}

	default Exception getValidateException(MethodParameter methodParameter, BindingResult bindingResult) {
		return new ValidateException(methodParameter, bindingResult);
	}
}
