/*
 * Stand-in for ValidateException of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.validation;

import org.springframework.core.MethodParameter;
import org.springframework.validation.BindingResult;

/** Default validation failure of EcommService.getValidateException. */
public class ValidateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final transient MethodParameter parameter;

	private final transient BindingResult bindingResult;

	public ValidateException(MethodParameter parameter, BindingResult bindingResult) {
		super("Validation failed: " + bindingResult);
		this.parameter = parameter;
		this.bindingResult = bindingResult;
	}

	public MethodParameter getParameter() {
		return parameter;
	}

	public BindingResult getBindingResult() {
		return bindingResult;
	}
}
