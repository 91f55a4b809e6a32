/*
 * Holds short message texts for outcomes, from Success and Bad Request to not-found, conflict,
 * invalid-request and expectation-failed wording.
 */
package com.renvazo.payment.constant;

public class ParamDescription {

	protected ParamDescription() {

	}

	public static final String SUCCESS = "Success";
	public static final String FAILURE = "Bad Request";
	public static final String INVALID_RESOURCE = "The resource you are trying to reach is not found";
	public static final String CONFLICT = "The resource already exist";
	public static final String INVALID_REQUEST = "Invalid request";
	public static final String EXPECTATION_FAILED = "Expectation Failed";

}
