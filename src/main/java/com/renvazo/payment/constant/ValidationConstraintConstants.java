package com.renvazo.payment.constant;

public class ValidationConstraintConstants {

	protected ValidationConstraintConstants() {
		// To Override the default access
	}
	
	/**
	 * Allows only ASCII letters, digits and underscore; the star also accepts an empty string, so
	 * emptiness must be checked elsewhere.
	 */
	public static final String VALID_NAME_EXPRESSION = "^[a-zA-Z0-9_]*$";

}
