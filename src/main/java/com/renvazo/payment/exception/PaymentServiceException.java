package com.renvazo.payment.exception;

import com.renvazo.core.ECommerceException;
import com.renvazo.payment.constant.ResponseCode;

/**
 * The Class PaymentServiceException
 */
public class PaymentServiceException extends ECommerceException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The response code. */
	private final ResponseCode responseCode;
	
	/** The parameters. */
	private final transient Object[] parameters;

	/**
	 * Instantiates a new payment service exception.
	 *
	 * @param responseCode the response code
	 * @param parameters the parameters
	 */
	public PaymentServiceException(ResponseCode responseCode, Object... parameters) {
		// A null responseCode throws here, as the value becomes the exception message.
		super(responseCode.getValue());
		this.responseCode = responseCode;
		// The array is copied so changes the caller makes to it afterwards do not show through.
		this.parameters = parameters.clone();
	}

	/**
	 * Gets the response code.
	 *
	 * @return the response code
	 */
	public ResponseCode getResponseCode() {
		return responseCode;
	}

	/**
	 * Gets the parameters.
	 *
	 * @return the parameters
	 */
	public Object[] getParameters() {
		// Transient, so this is null once the exception has been deserialized.
		return parameters;
	}
}
