/*
 * Validates a partial payment update by running bean validation for the Default and
 * ValidateOnPatchUpdateCollection groups. It then flags id as READ_ONLY, and collectionId, userId,
 * providers and type as NOT_UPDATABLE. All errors accumulate in the given BindingResult.
 */
package com.renvazo.payment.validation.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.constraints.ValidationCode;
import com.renvazo.payment.validation.groups.ValidateOnPatchUpdateCollection;

import javax.validation.groups.Default;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

@Component
public class PatchUpdatePaymentValidator implements ValidatorComponent {

    @Autowired
    private LocalValidatorFactoryBean validator;

    @Autowired
    private MessageSource messageSource;

    @Override
    public void preProcess(InputModel inputModel, BindingResult bindingResult) {

        // Only constraints in Default or ValidateOnPatchUpdateCollection are evaluated on this
        // path. A constraint placed only in another group, such as ValidateOnPatchUpdatePayment,
        // is not checked here.
        validator.validate(inputModel, bindingResult, new Object[] {Default.class, ValidateOnPatchUpdateCollection.class});

        ValidationUtils.rejectIfNotNull(bindingResult, "payment.id", ValidationCode.READ_ONLY, messageSource);
        // collectionId goes through rejectIfNotZero, while the other NOT_UPDATABLE fields use
        // rejectIfNotNull.
        ValidationUtils.rejectIfNotZero(bindingResult, "payment.collectionId", ValidationCode.NOT_UPDATABLE, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.userId", ValidationCode.NOT_UPDATABLE, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.providers", ValidationCode.NOT_UPDATABLE, messageSource);
        ValidationUtils.rejectIfNotNull(bindingResult, "payment.type", ValidationCode.NOT_UPDATABLE, messageSource);

    }
}
