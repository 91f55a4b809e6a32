package com.renvazo.payment.util;

import com.renvazo.core.util.CastUtil;
import com.renvazo.payment.validation.constraints.ValidationCode;
import com.renvazo.payment.validation.custom.ValidationFieldErrorModel;
import com.renvazo.payment.validation.custom.ValidationGlobalErrorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.MessageSource;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

/**
 * The Class for ValidationUtils.
 *
 */
public final class ValidationUtils {
    
    /**
     * Description: This method converts the field errors into error models.
     * 
     * @param fieldErrors List<FieldError>.
     * @return ValidationFieldErrorModel[], or null if there are no errors.
     */
    public static ValidationFieldErrorModel[] getFieldErrors(List<FieldError> fieldErrors) {
        // Stays null, not an empty array, when the input is null or empty.
        ValidationFieldErrorModel[] validationFieldErrorsArr = null;
        if (fieldErrors != null && !fieldErrors.isEmpty()) {
            List<ValidationFieldErrorModel> validationFieldErrors = new ArrayList<ValidationFieldErrorModel>();
            for (FieldError fieldError : fieldErrors) {
                // Rejected values pass through getSerializedValue so non-string objects are
                // rendered as JSON.
                validationFieldErrors.add(new ValidationFieldErrorModel().setField(fieldError.getField())
                                .setCode(fieldError.getCode()).setRejectedValue(getSerializedValue(fieldError.getRejectedValue()))
                                .setMessage(fieldError.getDefaultMessage()));
            }
            validationFieldErrorsArr = validationFieldErrors.toArray(new ValidationFieldErrorModel[validationFieldErrors.size()]);
        }
        
        return validationFieldErrorsArr;
    }
    
    /**
     * Description: This method converts the global errors into error models.
     * 
     * @param globalErrors List<ObjectError>
     * @return ValidationGlobalErrorModel[], or null if there are no errors.
     */
    public static ValidationGlobalErrorModel[] getGlobalErrors(List<ObjectError> globalErrors) {
        // Stays null, not an empty array, when the input is null or empty.
        ValidationGlobalErrorModel[] validationGlobalErrorsArr = null;
        if (globalErrors != null && !globalErrors.isEmpty()) {
            List<ValidationGlobalErrorModel> validationGlobalErrors = new ArrayList<ValidationGlobalErrorModel>();
            for (ObjectError globalError : globalErrors) {
                validationGlobalErrors.add(new ValidationGlobalErrorModel().setCode(globalError.getCode()).setMessage(globalError.getDefaultMessage()));
            }
            validationGlobalErrorsArr = validationGlobalErrors.toArray(new ValidationGlobalErrorModel[validationGlobalErrors.size()]);
        }
        
        return validationGlobalErrorsArr;
    }
    
    /**
     * This method identifies whether the object is serializable or not. And returns the JSON value of the serializable object.
     *
     * @param obj the obj.
     * @return string.
     */
    private static String getSerializedValue(Object obj) {
        String value = null;
        if (obj != null) {
            if (obj instanceof Serializable && !(obj instanceof String)) {
                value = CastUtil.toJSON(obj);
            }
            else {
                value = obj.toString();
            }
        }
        return value;
    }
    
    /**
     * Description: This method is used to get message code.
     * 
     * @param code the code
     * @return String.
     */
    public static String getConstraintMessageCode(ValidationCode code) {
        // For example, a code whose value is "notnull" maps to
        // "validation.constraints.notnull.message".
        return new StringBuilder("validation.constraints.").append(code.getValue()).append(".message").toString();
    }
    
    /**
     * Description: This method is used to validate the field value.
     * 
     * @param errors error
     * @param field field
     * @param errorCode errorCode
     * @param messageSource messageSource
     */
    public static void rejectIfNotNull(Errors errors, String field, ValidationCode errorCode, MessageSource messageSource) {
        // Any non-null value is rejected, including empty strings and zero.
        Object value = errors.getFieldValue(field);
        if (value != null) {
            String message = MessageUtils.getLocalizedMessage(messageSource, getConstraintMessageCode(errorCode), null, value);
            errors.rejectValue(field, errorCode.getValue(), message);
        }
    }
    
    /**
     * Description: This method is used to validate the field value.
     * 
     * @param errors error
     * @param field field
     * @param errorCode errorCode
     * @param messageSource messageSource
     * */
    public static void rejectIfNotZero(Errors errors, String field, ValidationCode errorCode, MessageSource messageSource) {
        Object value = errors.getFieldValue(field);
        // Only Long values are checked; Integer, String and null values pass even when they are
        // zero. Comparing the string form to "0" matches only the value 0L.
        if (value instanceof Long && !"0".equals(String.valueOf(value))) {
            String message = MessageUtils.getLocalizedMessage(messageSource, getConstraintMessageCode(errorCode), null, value);
            errors.rejectValue(field, errorCode.getValue(), message);
        }
    }
    
    /**
     * Description: This method is used to validate the field value.
     * 
     * @param errors error
     * @param field field
     * @param errorCode errorCode
     * @param messageSource messageSource
     */
    public static void rejectIfNull(Errors errors, String field, ValidationCode errorCode, MessageSource messageSource) {
        Object value = errors.getFieldValue(field);
        if (value == null) {
            // The rejected value passed as a message argument is always null here.
            String message = MessageUtils.getLocalizedMessage(messageSource, getConstraintMessageCode(errorCode), null, value);
            errors.rejectValue(field, errorCode.getValue(), message);
        }
    }
    
    /**
     * Description: This method is used to validate the field value.
     * 
     * @param errors error
     * @param field field
     * @param errorCode errorCode
     * @param messageSource messageSource
     */
    public static void rejectIfZero(Errors errors, String field, ValidationCode errorCode, MessageSource messageSource) {
        Object value = errors.getFieldValue(field);
        // Only a Long equal to 0 is rejected; null and other numeric types pass.
        if (value instanceof Long && "0".equals(String.valueOf(value))) {
            String message = MessageUtils.getLocalizedMessage(messageSource, getConstraintMessageCode(errorCode), null, value);
            errors.rejectValue(field, errorCode.getValue(), message);
        }
    }
    
    /**
     * Constructor of ValidationUtils.
     *
     */
    private ValidationUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
