package com.renvazo.payment.exception;

import com.renvazo.core.ECommerceException;

import org.springframework.core.MethodParameter;
import org.springframework.validation.BindingResult;

/**
 * The Class PaymentValidateException
 */
public class PaymentValidateException extends ECommerceException {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1800237265898207567L;

	/** The parameter. */
	private final transient MethodParameter parameter;
	
	/** The binding result. */
	private final transient BindingResult bindingResult;
	
	/**
	 * Instantiates a new payment validate exception.
	 *
	 * @param parameter the parameter
	 * @param bindingResult the binding result
	 */
	public PaymentValidateException(MethodParameter parameter, BindingResult bindingResult) {
		// Has no message of its own; the details are in the parameter and binding result.
		super(null);
		this.parameter = parameter;
		// Both fields are transient, so they are lost if the exception is serialized.
		this.bindingResult = bindingResult;
	}

	/**
	 * Gets the parameter.
	 *
	 * @return the parameter
	 */
	public MethodParameter getParameter() {
		return parameter;
	}

	/**
	 * Gets the binding result.
	 *
	 * @return the binding result
	 */
	public BindingResult getBindingResult() {
		// Holds the field errors the handler turns into a response.
		return bindingResult;
	}
}
