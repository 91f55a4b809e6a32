/*
 * Turns the outcome of an event handler into an outgoing AMQP message. The two exception-handling
 * methods fill an EventResponse with a response code and the body produced by the inherited
 * paymentExceptionHandler. finallyBlock then reads that content and code, sets the content as the
 * payload of the event message, serialises the message to JSON and writes the HTTP status into the
 * x-status header.
 */
package com.renvazo.payment.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.core.util.CastUtil;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.exception.PaymentValidateException;
import com.renvazo.payment.message.EventDependencies;
import com.renvazo.payment.message.EventResponse;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.ValidationResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * 
 * Component Event Util
 *
 */
@Component
public class EventUtil extends EventDependencies{

	private static final Logger LOGGER = LoggerFactory.getLogger(EventUtil.class);
	
	/**
	 * finallyBlock
	 * 
	 * @param eventResponse
	 * @param message       jsonMessage
	 * @return message
	 */
	@SuppressWarnings("unchecked")
	public org.springframework.amqp.core.Message finallyBlock(EventResponse eventResponse, com.renvazo.core.event.Message<JsonNode> message, MessageProperties messageProperties) {
		
		LOGGER.debug("--> EventUtil.finallyBlock");
		// The default payload is the body for a generic internal server error, used when the event
		// response carries no content.
		Object payloadContent = paymentExceptionHandler
				.handlePaymentServiceException(new PaymentServiceException(ResponseCode.INTERNAL_SERVER_ERROR), null)
				.getBody();
		if (null != eventResponse.getContent()) {
			payloadContent = eventResponse.getContent();
		}
		// Status falls back to 500 unless a response code is set. Content and code fall back
		// independently, so content without a code is sent with 500.
		int statusCode = HttpStatus.INTERNAL_SERVER_ERROR.value();

		if (null != eventResponse.getCode()) {
			statusCode = eventResponse.getCode().getHttpStatus().value();
		}
		String response;
		// A missing incoming message is replaced by an empty one so the payload can still be
		// attached.
		if (null == message) {
			message = new com.renvazo.core.event.Message<>();
		}
		response = CastUtil.toJSON(message.setPayload(MapperUtil.castTypeToJsonNode(payloadContent)));
		Map<String, Object> header = messageProperties.getHeaders();
		// A map with entries is written into directly, and an empty or null map goes through
		// setHeader instead. Either way, any previous x-status value is overwritten.
		if (header != null && !header.isEmpty()) {
			if (header.containsKey("x-status")) {
				header.replace("x-status", statusCode);
			} else {
				setStatusInHeader(statusCode, header);
			}
		} else {
			messageProperties.setHeader("x-status", statusCode);
		}
		LOGGER.debug("<<--  EventUtil.finallyBlock");
		// The JSON is encoded as UTF-8 and sent with the caller's message properties, which now
		// carry x-status.
		return new Message(response.getBytes(StandardCharsets.UTF_8), messageProperties);
	}
	
	/**
	 * Set Status In Header
	 * 
	 * @param statusCode,header
	 *  */
	private static void setStatusInHeader(int statusCode, Map<String, Object> header) {
		header.put("x-status", statusCode);
	}
	
	/**
	 * Payment Validation Exception Handling
	 * 
	 * 
	 * @param eventResponse,e Paymnet Validate Exception
	 */
	public void paymentValidationExceptionHandling(EventResponse eventResponse, PaymentValidateException e) {
		LOGGER.debug("-- >> EventUtil.PaymentValidateException");
		eventResponse.setContent((ValidationResponse) paymentExceptionHandler
				.handlePaymentValidateException(e, null).getBody());
		// Validation failures always map to VALIDATION_ERROR, whatever the exception carries.
		eventResponse.setCode(ResponseCode.VALIDATION_ERROR);
		LOGGER.debug("<<--  EventUtil.PaymentValidateException");
	}

	/**
	 * Payment Service Exception Handling
	 * 
	 * 
	 * @param eventResponse,e Paymnet Service Exception
	 */
	public void paymentServiceExceptionHandling(EventResponse eventResponse, PaymentServiceException e) {
		LOGGER.debug("-- >> EventUtil.PaymentServiceException");
		eventResponse.setContent((PaymentServiceResponse) paymentExceptionHandler.handlePaymentServiceException(e, null)
				.getBody());
		// Here the code comes from the exception itself, so finallyBlock reports that code's HTTP
		// status.
		eventResponse.setCode(e.getResponseCode());
		LOGGER.debug("<<--  EventUtil.PaymentServiceException");
	}

}
