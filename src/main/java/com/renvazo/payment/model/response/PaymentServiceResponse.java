package com.renvazo.payment.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.payment.constant.ResponseCode;

import io.swagger.annotations.ApiModel;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Pairs a response code and message with the HTTP status to send and an optional processor
 * response.
 */
@ApiModel(value = "PaymentServiceResponse",
description = "This response body contains HTTPS status and third party processor response.")
public class PaymentServiceResponse extends ResponseModel{
	
	private static final long serialVersionUID = 1L;

	/**
	 * HTTP status of the response  
	 */
	@JsonIgnore
	protected HttpStatus status;
	
	/**
	 * payment processor response
	 */
	protected PaymentProcessorResponse processorResponse;
		
	/**
	 * Overloaded Constructor - Initializes the response object using the response Code and response Message.
	 *
	 * @param responseCode - response code
	 * @param message - String message.
	 */
	public PaymentServiceResponse(ResponseCode responseCode, String message){
		// The code's value and HTTP status both come from the ResponseCode, so the two always
		// match for this constructor.
		this(responseCode.getValue(), responseCode.getHttpStatus(), message);
	}
	
	/**
	 * Overloaded Constructor - Initializes the response object using the response Code, 
	 * response Message and PaymentProcessorResponse object.
	 * @param responseCode - response code
	 * @param message - String message.
	 * @param processorResponse - PaymentProcessorResponse object 
	 */
	public PaymentServiceResponse(ResponseCode responseCode, String message, PaymentProcessorResponse processorResponse){
		this(responseCode.getValue(), responseCode.getHttpStatus(), message, processorResponse);
	}
	
	/**
	 * Overloaded Constructor - Initializes the response object with code, message and HTTP status.
	 *
	 * @param code the code
	 * @param status the status
	 * @param message the message
	 */
	public PaymentServiceResponse(String code, HttpStatus status, String message) {
		// Fields responseCode and responseMessage are inherited from ResponseModel and set after
		// its constructor runs.
		super();
		this.responseCode = code;
		this.responseMessage = message;
		this.status = status;
	}
	
	/**
	 * Overloaded Constructor - Initializes the response object with response code, message, HTTP status and PaymentProcessorResponse object.
	 *
	 * @param code the code
	 * @param status the status
	 * @param message the message
	 * @param processorResponse - PaymentProcessorResponse object
	 */
	public PaymentServiceResponse(String code, HttpStatus status, String message, PaymentProcessorResponse processorResponse) {
		super();
		this.responseCode = code;
		this.responseMessage = message;
		this.status = status;
		this.processorResponse = processorResponse;
	}
	
	/**
	 * Generates and returns the ResponseEntity object using the ResponseModel object. 
	 * The response message is resolved from the MessageSource using the response code as key and messageArgs.
	 *
	 * @param messageSource the message source
	 * @param messageArgs arguments for the message placeholders
	 * @return ResponseEntity with body as current ResponseModel object and HTTPStatuss
	 */
	@JsonIgnore
	public ResponseEntity<Object> getAsResponseEntity(MessageSource messageSource, Object[] messageArgs){
		// Uses the locale bound to the current thread, so the message follows the request being
		// handled.
		Locale locale = LocaleContextHolder.getLocale(); 
		// Overwrites any message passed to a constructor; with a null default, an unknown code
		// makes getMessage throw instead of returning text.
		responseMessage = messageSource.getMessage(responseCode, messageArgs,null, locale);
		// A null status, as left by the no-argument constructor, reaches ResponseEntity unchanged.
		return new ResponseEntity<Object>(this, this.getStatus());
	}
	
	public PaymentServiceResponse() {
		super();
	}

	public HttpStatus getStatus() {
		return status;
	}

	public PaymentProcessorResponse getProcessorResponse() {
		return processorResponse;
	}
	
}
