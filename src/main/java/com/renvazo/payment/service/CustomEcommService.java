/*
 * Base contract for payment services, typed by input and output. Its default method turns a failed
 * request validation into a PaymentValidateException that carries the method parameter and the
 * binding result.
 */
package com.renvazo.payment.service;

import com.renvazo.core.EcommService;
import com.renvazo.payment.exception.PaymentValidateException;

import org.springframework.core.MethodParameter;
import org.springframework.validation.BindingResult;

public interface CustomEcommService<I,O> extends EcommService<I,O> {

	default Exception getValidateException(MethodParameter methodParameter, BindingResult bindingResult) {
		return new PaymentValidateException(methodParameter, bindingResult);
	}
	
}
