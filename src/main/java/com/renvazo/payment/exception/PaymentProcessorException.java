package com.renvazo.payment.exception;

import com.renvazo.core.ECommerceException;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.response.PaymentProcessorResponse;

/**
 * The Class PaymentProcessorException
 */
public class PaymentProcessorException extends ECommerceException {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The response code. */
	private final ResponseCode responseCode;
	
	/** The parameters. */
	private final transient Object[] parameters;
	
	/** The processor response. */
	protected final PaymentProcessorResponse processorResponse;

	/**
	 * Instantiates a new payment processor exception.
	 *
	 * @param responseCode the response code
	 * @param processorResponse the processor response
	 * @param parameters the parameters
	 */
	public PaymentProcessorException(ResponseCode responseCode, PaymentProcessorResponse processorResponse, Object... parameters) {
		// The message is the response code's value; a null responseCode throws here.
		super(responseCode.getValue());
		this.responseCode = responseCode;
		this.processorResponse = processorResponse;
		// Cloning the varargs stops later changes to the caller's array from reaching the
		// exception; a null array would throw here.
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
		// Returns the stored array itself, so callers can change its contents. The field is
		// transient and becomes null after deserialization.
		return parameters;
	}

	/**
	 * Gets the processor response.
	 *
	 * @return the processor response
	 */
	public PaymentProcessorResponse getProcessorResponse() {
		// May hold the processor's reply for the failed call, letting handlers report what the
		// processor returned.
		return processorResponse;
	}
}
