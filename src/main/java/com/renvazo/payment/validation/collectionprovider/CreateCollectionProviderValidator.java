/*
 * Validates a collection-provider create request. The model is bean-validated with no hints, so
 * only the Default group applies. Then collectionId, providerMasterId and id are each checked
 * through ValidationUtils with the CANT_CREATE or READ_ONLY code, and errors gather in the passed
 * BindingResult.
 */
package com.renvazo.payment.validation.collectionprovider;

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
public class CreateCollectionProviderValidator implements ValidatorComponent {

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {

        validator.validate(inputModel, bindingResult);

        ValidationUtils.rejectIfZero(bindingResult, "collectionProvider.collectionId", ValidationCode.CANT_CREATE, messageSource);
        ValidationUtils.rejectIfNull(bindingResult, "collectionProvider.providerMasterId", ValidationCode.CANT_CREATE, messageSource);
        // id is tested with rejectIfNotNull here, whereas both collection validators test their id
        // with rejectIfNotZero.
        ValidationUtils.rejectIfNotNull(bindingResult, "collectionProvider.id", ValidationCode.READ_ONLY, messageSource);
    }
}
