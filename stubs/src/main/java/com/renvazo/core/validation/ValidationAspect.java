/*
 * Stand-in for the validation interceptor of the shared com.renvazo.core library, which no
 * registry serves: it runs each EcommService's validators around process.
 */
package com.renvazo.core.validation;

import com.renvazo.core.EcommService;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;

/**
 * Runs getValidator(input) in order on one binding result of the input, then throws the
 * service's validate exception when any error was found. Method security runs first.
 */
@Aspect
@Component
@Order(Ordered.LOWEST_PRECEDENCE)
public class ValidationAspect {

	@Around("execution(* com.renvazo.core.EcommService+.process(..))")
	@SuppressWarnings("unchecked")
	public Object validate(ProceedingJoinPoint joinPoint) throws Throwable {
		EcommService<Object, Object> service = (EcommService<Object, Object>) joinPoint.getTarget();
		Object input = joinPoint.getArgs()[0];
		List<ValidatorComponent> validators = service.getValidator(input);
		if (input instanceof InputModel && validators != null && !validators.isEmpty()) {
			BindingResult bindingResult = new BeanPropertyBindingResult(input, "request");
			for (ValidatorComponent validator : validators) {
				validator.preProcess((InputModel) input, bindingResult);
			}
			if (bindingResult.hasErrors()) {
				throw service.getValidateException(
						new MethodParameter(((MethodSignature) joinPoint.getSignature()).getMethod(), 0), bindingResult);
			}
		}
		return joinPoint.proceed();
	}
}
