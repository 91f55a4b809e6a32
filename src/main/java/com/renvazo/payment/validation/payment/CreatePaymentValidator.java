/*
 * Validates a payment create request with Default-group bean validation. It then checks id,
 * status, userId, accountId and collectionId under READ_ONLY, and type under CANT_CREATE. The
 * providers check runs only when the request does not set skipProvidersCheck. Every error is added
 * to the caller's BindingResult.
 */
package com.renvazo.payment.validation.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class CreatePaymentValidator implements ValidatorComponent {

    @Autowired
    private MessageSource messageSource;

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {

        validator.validate(inputModel, bindingResult);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.id", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.status", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.userId", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.accountId", ValidationCode.READ_ONLY, messageSource);
        // Among these READ_ONLY checks, collectionId alone goes through rejectIfNotZero; the other
        // four use rejectIfNotNull.
        ValidationUtils.rejectIfNotZero(bindingResult, "payment.collectionId", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNull(bindingResult, "payment.type", ValidationCode.CANT_CREATE, messageSource);
        /* Unless the request asks to skip this check, providers must not be supplied on create. */
        if(!((PaymentRequest) inputModel).isSkipProvidersCheck())
        {
            ValidationUtils.rejectIfNotNull(bindingResult, "payment.providers", ValidationCode.CANT_CREATE, messageSource);   
        }
        
    }
}
