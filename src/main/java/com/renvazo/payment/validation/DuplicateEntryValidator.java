/*
 * Validates a collection-valued field marked with DuplicateEntry. It reads the property at the
 * annotation's entryPath from each element and fails on the first value that appears twice.
 * initialize must run before isValid so that path is set.
 */
package com.renvazo.payment.validation;

import com.renvazo.payment.validation.constraints.DuplicateEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.BeanWrapperImpl;

public class DuplicateEntryValidator implements ConstraintValidator<DuplicateEntry, Object> {

	private String path;

	@Override
	public void initialize(DuplicateEntry constraintAnnotation) {
		path = constraintAnnotation.entryPath();

	}

	@Override
	public boolean isValid(Object value, ConstraintValidatorContext context) {
		boolean isValid = true;
		if (value != null) {
			List<Object> values = new ArrayList<Object>();
			// A null field counts as valid. Any non-null value must be a Collection, or the cast
			// fails.
			for (Object obj : (Collection<?>) value) {
				Object fieldValue = new BeanWrapperImpl(obj).getPropertyValue(path);
				// Uses equals, so elements with codes A, B, A fail at the third element, and two
				// null property values also count as duplicates.
				if (values.contains(fieldValue)) {
					isValid = false;
					break;
				}
				values.add(fieldValue);
			}
		}
		return isValid;
	}

}
