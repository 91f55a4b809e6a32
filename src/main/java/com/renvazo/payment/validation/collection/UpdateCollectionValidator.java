/*
 * Validates a full collection update by checking constraints in the Default and
 * ValidateOnUpdateCollection groups. It then tests id and businessId with rejectIfNotZero, under
 * the READ_ONLY and NOT_UPDATABLE codes. All findings are added to the caller's BindingResult.
 */
package com.renvazo.payment.validation.collection;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;
import com.renvazo.payment.validation.groups.ValidateOnUpdateCollection;

import javax.validation.groups.Default;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class UpdateCollectionValidator implements ValidatorComponent {

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {

        validator.validate(inputModel, bindingResult, new Object[] {Default.class, ValidateOnUpdateCollection.class});

        ValidationUtils.rejectIfNotZero(bindingResult, "collection.id", ValidationCode.READ_ONLY, messageSource);
        // On create, businessId goes through rejectIfZero with CANT_CREATE. Here the same field
        // goes through rejectIfNotZero with NOT_UPDATABLE instead.
        ValidationUtils.rejectIfNotZero(bindingResult, "collection.businessId", ValidationCode.NOT_UPDATABLE, messageSource);
        
    }

}
