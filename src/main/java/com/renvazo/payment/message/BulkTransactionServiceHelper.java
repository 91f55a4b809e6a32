/*
 * Turns a parsed bulk-transaction event into a BulkTransactionRequest, runs it through
 * CreateBulkTransactionService and wraps the resulting transactions and code in an EventResponse.
 * When message properties are given, it also attaches the reply-to queue, the full AMQP properties
 * and the event envelope to the request as named properties.
 */
package com.renvazo.payment.message;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.core.event.Message;
import com.renvazo.core.util.CastUtil;
import com.renvazo.payment.model.dto.payment.BulkTransaction;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.request.payment.BulkTransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.util.MapperUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.stereotype.Component;

@Component
public class BulkTransactionServiceHelper extends EventDependencies {
    private static final Logger LOGGER = LoggerFactory.getLogger(BulkTransactionServiceHelper.class);

    @SuppressWarnings("unchecked")
    public EventResponse bulkCreate(Message<JsonNode> bulkTransactionMessage,
            MessageProperties messageProperties, Long collectionId, String locale) {

        LOGGER.debug("-- >> BulkTransactionServiceHelper.bulkCreate()");
        BulkTransaction bulkTransaction = null;

        // The payload's JSON tree is mapped into BulkTransaction; collection id and locale come
        // from the caller and the version from the envelope.
        bulkTransaction = MapperUtil.castTypeFromObject(bulkTransactionMessage.getPayload(), BulkTransaction.class);
        BulkTransactionRequest bullkTransactionRequest = new BulkTransactionRequest().setCollectionId(collectionId).setLocale(locale)
                .setVersion(bulkTransactionMessage.getVersion()).setBulkTransaction(bulkTransaction);
        // With null properties the request carries no bulk transaction properties at all.
        if (messageProperties != null) {

            List<Property> bulkTransactionProperties = new ArrayList<>();
            // Stores reply-to, the full message properties and the message envelope as JSON, so a
            // later step can rebuild the reply.
            bulkTransactionProperties.add(
                    new Property().setName("transaction_messagereplyto").setValue(messageProperties.getReplyTo()));
            // Serialised after the caller removed x-retry-count, so the stored headers do not
            // include it.
            bulkTransactionProperties.add(new Property().setName("transaction_messageproperties")
                    .setValue(CastUtil.toJSON(messageProperties)));
            // The envelope only: the payload was read above and the reply replaces it.
            bulkTransactionProperties.add(new Property().setName("transaction_messageinfo")
                    .setValue(CastUtil.toJSON(bulkTransactionMessage.setPayload(null))));
            bullkTransactionRequest.setBulkTransactionProperties(bulkTransactionProperties);
        }
        // A PaymentServiceException or PaymentValidateException thrown by the service is not
        // caught here; it reaches the handler's catch blocks, which turn it into the reply.
        TransactionsResponse transactionsResponse = createBulkTransactionService.process(bullkTransactionRequest);
        LOGGER.debug("-- >> BulkTransactionServiceHelper.bulkCreate()");
        // Content is the transactions list only; the code is copied from the service result for
        // the handler's reply decision.
        return new EventResponse().setContent(transactionsResponse.getTransactions()).setCode(transactionsResponse.getCode());
    }

}
