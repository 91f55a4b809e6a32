/*
 * Validates a partial update of a collection provider with Default-group bean validation. It then
 * checks id under READ_ONLY and providerMasterId under NOT_UPDATABLE, both through
 * rejectIfNotNull.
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
public class PatchUpdateCollectionProviderValidator implements ValidatorComponent {

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {
        
        // No group hints are passed, so constraints placed only in named groups are not evaluated
        // on this path.
        validator.validate(inputModel, bindingResult);
        ValidationUtils.rejectIfNotNull(bindingResult, "collectionProvider.id", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "collectionProvider.providerMasterId", ValidationCode.NOT_UPDATABLE, messageSource);
    }
}
