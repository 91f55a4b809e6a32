/*
 * Handles a payment request taken off the message queue and always answers it on the request's
 * reply-to queue. The body is read into a core event message carrying a JSON payload; its auth
 * token and the "business-id" header set the auth context before the "operation" header picks the
 * action. The action is either a payment created by paymentUtil or a page of payments filtered by
 * id. One EventResponse is shared by every step: failures are written into it by eventUtil, and
 * the finally block turns it into the reply.
 */
package com.renvazo.payment.message;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.exception.PaymentValidateException;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.util.MapperUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.stereotype.Component;

@Component
public class PaymentEventHandler extends EventDependencies {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentEventHandler.class);

	public void handlePaymentEvent(Message message) {
		LOGGER.debug("-->> PaymentEventHandler.handlePaymentEvent()");
		// Starts empty, so an unhandled operation or an early failure still yields a response
		// object for the reply.
		EventResponse eventResponse = new EventResponse();
		com.renvazo.core.event.Message<JsonNode> paymentMessage = null;
		try {
			paymentMessage = MapperUtil.castTypeFromBytes(message.getBody(), com.renvazo.core.event.Message.class);
		} catch (PaymentServiceException e1) {
			PaymentServiceException e = new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY);
			eventResponse.setContent((PaymentServiceResponse) (paymentExceptionHandler
					.handlePaymentServiceException(e, null).getBody()));
			eventResponse.setCode(e.getResponseCode());
			LOGGER.debug("Error in handling get payment event", e1);
		}
		// Read outside the try so the finally block has the reply queue and properties even when
		// the request itself fails.
		MessageProperties messageProperties = message.getMessageProperties();
		String replyToQueue = messageProperties.getReplyTo();

		try {
			if (paymentMessage == null)
				throw new PaymentServiceException(ResponseCode.BAD_REQUEST, "the message body is not a readable request");
			String token = paymentMessage.getAuthToken();
			// The collection id travels as text in the message and must parse as a long.
			Long collectionId = Long.parseLong(paymentMessage.getCollectionId());
			Long businessId = (Long) messageProperties.getHeaders().get("business-id");
			this.authHelper.setAuthTokenToContext(token, businessId);
			String operation = (String) messageProperties.getHeaders().get("operation");

			// Removed from the shared properties before the finally block builds the reply from
			// them.
			messageProperties.getHeaders().remove("x-retry-count");
			// Only "post" and "getall" are handled, ignoring case. Any other operation, or none, sends
			// the reply with the response left unchanged.
			if ("post".equalsIgnoreCase(operation)) {
				Payment payment = MapperUtil.castTypeFromObject(paymentMessage.getPayload(), Payment.class);
				eventResponse = this.paymentUtil.createPayment(payment, collectionId);
			} else if ("getall".equalsIgnoreCase(operation)) {
				FindAllRequest getAllPaymentsReq = MapperUtil
						.castTypeFromObject(paymentMessage.getPayload(), FindAllRequest.class);
				List<String> paymentIds = getAllPaymentsReq.getPaymentIds();
				int page = getAllPaymentsReq.getPage();
				int size = getAllPaymentsReq.getSize();
				String filter = buildFilterFromPaymentIds(paymentIds);
				eventResponse = getPayments(collectionId, page, size, filter);
			}
		} catch (PaymentServiceException e) {
			this.eventUtil.paymentServiceExceptionHandling(eventResponse, e);
		} catch (PaymentValidateException e) {
			this.eventUtil.paymentValidationExceptionHandling(eventResponse, e);
		} finally {
			LOGGER.debug("-- >> PaymentEventHandler.handlePaymentEvent().finally");
			Message replyMessage = this.eventUtil.finallyBlock(eventResponse, paymentMessage, messageProperties);
			this.paymentMessageSender.send(null, replyToQueue, replyMessage);
		}
		LOGGER.debug("<<-- PaymentEventHandler.handlePaymentEvent()");
	}

	/**
	 * Joins the ids as "id:" followed by each id and a trailing bar, for example ["a", "b"] gives
	 * "id:a|b|" and an empty list gives "id:".
	 */
	private static String buildFilterFromPaymentIds(List<String> paymentIds) {
		StringBuilder strBldr = new StringBuilder();
		for (int i = 0; i < paymentIds.size(); i++)
			strBldr.append(paymentIds.get(i) + "|");
		return "id:" + strBldr.toString();
	}

	/**
	 * Wraps the paged search in an EventResponse whose content is the payment list and whose code
	 * is the one the find-all service returned.
	 */
	private EventResponse getPayments(Long collectionId, int page, int size, String filter) {
		LOGGER.debug("-->> PaymentEventHandler.getPayments()");
		FindAllRequest request = (new FindAllRequest()).setCollectionId(collectionId).setPage(page).setSize(size)
				.setFilter(filter);
		PaymentsResponse paymentsResponse = this.findAllPaymentService.process(request);
		LOGGER.debug("<<-- PaymentEventHandler.getPayments()");
		return (new EventResponse()).setContent(paymentsResponse.getPayments()).setCode(paymentsResponse.getCode());
	}
}
