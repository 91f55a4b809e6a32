/*
 * Validates a collection create request by running bean-validation constraints for the Default and
 * ValidateOnCreateCollection groups. It then runs three ValidationUtils checks on fields of the
 * same model. Every result lands in the caller's BindingResult, so one call reports all problems
 * together. The MessageSource is handed to each check so it can build its message.
 */
package com.renvazo.payment.validation.collection;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;
import com.renvazo.payment.validation.groups.ValidateOnCreateCollection;

import javax.validation.groups.Default;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class CreateCollectionValidator implements ValidatorComponent {

    @Autowired
    private MessageSource messageSource;

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {

        // Both groups are passed as hints, so constraints tagged only with
        // ValidateOnCreateCollection are checked here alongside the ungrouped ones. Leaving out
        // Default would skip every plain constraint.
        validator.validate(inputModel, bindingResult, new Object[] {Default.class, ValidateOnCreateCollection.class});
        
        ValidationUtils.rejectIfNotZero(bindingResult, "collection.id", ValidationCode.READ_ONLY, messageSource);
        ValidationUtils.rejectIfNull(bindingResult, "collection.name", ValidationCode.CANT_CREATE, messageSource);
        // businessId uses rejectIfZero, while id uses rejectIfNotZero and name uses rejectIfNull.
        ValidationUtils.rejectIfZero(bindingResult, "collection.businessId", ValidationCode.CANT_CREATE, messageSource);
    }
}
