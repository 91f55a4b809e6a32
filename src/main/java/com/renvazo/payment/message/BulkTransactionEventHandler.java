/*
 * Handles one bulk-transaction AMQP message: it parses the body into an event message, installs
 * the caller's token, and runs bulk creation when the operation header is "post".
 * PaymentServiceException and PaymentValidateException are turned into the EventResponse instead
 * of propagating. The finally block sends that response to the message's reply-to queue unless its
 * code is NO_TRANSACTION_FOUND. The response is also sent when the body could not be parsed.
 */
package com.renvazo.payment.message;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.exception.PaymentValidateException;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.util.MapperUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({ "squid:S1604", "common-java:DuplicatedBlocks" })
public class BulkTransactionEventHandler extends EventDependencies {

    private static final Logger LOGGER = LoggerFactory.getLogger(BulkTransactionEventHandler.class);

    @SuppressWarnings("unchecked")
    public void handleBulkTransactionEvent(Message message) {
        LOGGER.debug("-- >> BulkTransactionEventHandler.handleBulkTransactionEvent()");
        EventResponse eventResponse = new EventResponse();
        com.renvazo.core.event.Message<JsonNode> transactionMessage = null;
        try {
            // If the body cannot be mapped, transactionMessage stays null and eventResponse is
            // primed with an UNPROCESSABLE_ENTITY error; handling continues so a reply can still
            // go out.
            transactionMessage = MapperUtil.castTypeFromBytes(message.getBody(), com.renvazo.core.event.Message.class);
        } catch (PaymentServiceException e1) {
            PaymentServiceException e = new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY);
            eventResponse
                    .setContent((PaymentServiceResponse) paymentExceptionHandler.handlePaymentServiceException(e, null).getBody());
            eventResponse.setCode(e.getResponseCode());
            LOGGER.debug("Error in handling bulk transaction", e1);
        }
        MessageProperties messageProperties = message.getMessageProperties();
        // Read before the second try so the reply target is known even when parsing failed.
        String replyToQueue = messageProperties.getReplyTo();
        try {
            // Null here means parsing failed; throwing routes it to the PaymentServiceException
            // catch below instead of dereferencing null.
            if (transactionMessage == null) {
                throw new PaymentServiceException(ResponseCode.BAD_REQUEST, "the message body is not a readable request");
            }
            // Setting security context
            String token = transactionMessage.getAuthToken();
            // A missing or non-numeric collection id throws NumberFormatException, which no catch
            // here handles, so only the finally block runs before it propagates.
            Long collectionId = Long.parseLong(transactionMessage.getCollectionId());
            // The cast needs the business-id header to arrive as a Long; an Integer value throws
            // ClassCastException.
            Long businessId = (Long) messageProperties.getHeaders().get("business-id");
            authHelper.setAuthTokenToContext(token, businessId);
            String locale = (String) messageProperties.getHeaders().get("locale");

            // Decide operation
            String operation = (String) messageProperties.getHeaders().get("operation");
            // Removed before the properties reach bulkCreate, which serialises them into the
            // request, and the reply built in finally.
            messageProperties.getHeaders().remove("x-retry-count");
            // Any other or missing operation leaves eventResponse unchanged, e.g. with a null
            // code, and a reply is still sent.
            if (operation != null && operation.equalsIgnoreCase("post")) {
                eventResponse = bulkTransactionServiceHelper.bulkCreate(transactionMessage, messageProperties, collectionId, locale);
            }
        } catch (PaymentServiceException e) {
            eventUtil.paymentServiceExceptionHandling(eventResponse, e);
        } catch (PaymentValidateException e) {
            eventUtil.paymentValidationExceptionHandling(eventResponse, e);
        } finally {
            LOGGER.debug("-- >> BulkTransactionEventHandler.handleBulkTransactionEvent().finally");
            // Only NO_TRANSACTION_FOUND suppresses the reply; a null code still replies, and
            // transactionMessage may be null here after a parse failure.
            if (eventResponse.getCode() != ResponseCode.NO_TRANSACTION_FOUND) {
                Message replyMessage = eventUtil.finallyBlock(eventResponse, transactionMessage, messageProperties);
                paymentMessageSender.send(null, replyToQueue, replyMessage);
            }
        }
        LOGGER.debug("<<-- BulkTransactionEventHandler.handleBulkTransactionEvent()");
    }

}
