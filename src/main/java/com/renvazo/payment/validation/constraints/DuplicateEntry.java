/*
 * Declares a Bean Validation constraint checked by DuplicateEntryValidator on fields, methods,
 * parameters or other annotations. It is kept at runtime so the validator can read it.
 */
package com.renvazo.payment.validation.constraints;

import com.renvazo.payment.validation.DuplicateEntryValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Rejects a collection in which two elements have the same value at entryPath.
 */
@Documented
@Constraint(validatedBy = DuplicateEntryValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface DuplicateEntry {

	// There is no default, so every use must name the path to compare within each element.
	String entryPath();

	// The braces make this a message key resolved from the validation bundle, not literal text.
	String message() default "{validation.duplicate.property}";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
