/*
 * Stand-in for ValidationErrorResponse of the shared com.renvazo.core library, which no registry
 * serves. Only used as a Swagger response model.
 */
package com.renvazo.core.validation;

import java.io.Serializable;
import java.util.List;

/** Body of a 400 answer: a code, a message and the field errors. */
public class ValidationErrorResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String message;

	private List<String> fieldErrors;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getFieldErrors() {
		return fieldErrors;
	}
}
