/*
 * Sends the reply for a batch of transactions. replyToQueue scans the stored properties for the
 * reply queue, the original message, the all-or-none flag and serialized AMQP properties, then
 * passes them on to sendMessage. If any transaction failed in an all-or-none batch, the batch is
 * also reversed through the helper that Spring sets into a static field.
 */
package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvazo.core.event.Message;
import com.renvazo.core.util.CastUtil;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.message.EventResponse;
import com.renvazo.payment.message.PaymentMessageSender;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;
import com.renvazo.payment.service.impl.transaction.CreateBulkTransactionHelper;
import com.renvazo.payment.util.EventUtil;
import com.renvazo.payment.util.MapperUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.amqp.core.Address;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends the result of transactions back to the queue the request asked to reply to.
 *
 */
@Component
public class PatchTransactionDependencies{
	
	public static final String IS_ALL_OR_NONE = "isAllOrNone";
	/**
	 * Static so the static response-code method can reach it. It stays null until Spring calls
	 * setHelper, and all instances share it.
	 */
	private static CreateBulkTransactionHelper helper;

	// Spring does not inject static fields, so the helper is set through this setter.
	@Autowired
	public void setHelper(CreateBulkTransactionHelper helper) {
		PatchTransactionDependencies.helper = helper;
	}
	
	public void replyToQueue(List<Transaction> transactions,List<TransactionPropertyEntity> properties,EventUtil eventUtil
			,PaymentMessageSender paymentMessageSender,long collectionId,String locale)  {
		String replyToQueue = null;
		boolean allOrNone = false;
		Message<JsonNode> transactionMessage = null;
		MessageProperties messageProperties = null;
		// Every property is tested against all four names, so for a repeated name the last
		// non-null value wins.
		for(TransactionPropertyEntity property: properties) {
			if(property.getName().equals("transaction_messagereplyto") && property.getValue() != null) {
				replyToQueue = property.getValue();
			}
			if(property.getName().equals("transaction_messageinfo") && property.getValue() != null) {
				transactionMessage = MapperUtil.castTypeFromBytes(property.getValue().getBytes(StandardCharsets.UTF_8),Message.class);
			}
			if(property.getName().equals("bulkSiblingTransactionAllOrNone") && property.getValue() != null) {
				allOrNone = Boolean.parseBoolean(property.getValue());
			}
			if(property.getName().equals("transaction_messageproperties") && property.getValue() != null) {
				// replyToAddress is taken out of the JSON before mapping and then set again as an
				// Address built from its exchangeName and routingKey. If any of these is missing,
				// the call throws.
				JsonObject object = new Gson().fromJson(property.getValue(), JsonObject.class);
				JsonObject addressObject = object.get("replyToAddress").getAsJsonObject();
				object.remove("replyToAddress");
				Address address = new Address(addressObject.get("exchangeName").getAsString(),addressObject.get("routingKey").getAsString());
				String message = new Gson().toJson(object);
				messageProperties = CastUtil.fromJSON(message, MessageProperties.class);
				messageProperties.setReplyToAddress(address);
			}
		}
		Map<String,Object> request  = new HashMap<String, Object>();
		request.put(IS_ALL_OR_NONE,allOrNone);
		request.put("collectionId",collectionId);
		request.put("locale",locale);
		sendMessage(transactions, replyToQueue, transactionMessage, messageProperties, eventUtil, paymentMessageSender,request);
	}

	private static void sendMessage(List<Transaction> transactions, String replyToQueue, Message<JsonNode> transactionMessage, MessageProperties messageProperties,
			EventUtil eventUtil, PaymentMessageSender paymentMessageSender,Map<String,Object> request)  {
		// These values are parsed back out of the map, so the map must hold all three keys.
		boolean allOrNone = Boolean.parseBoolean(request.get(IS_ALL_OR_NONE).toString());
		long collectionId = Long.parseLong(request.get("collectionId").toString());
		String locale = request.get("locale").toString();
		// Without a reply queue or message properties nothing is sent, and no reversal runs,
		// because the response code is computed only inside this branch.
		if(replyToQueue != null && messageProperties != null) {
			ResponseCode responseCode = getTransactionResponseCode(transactions, allOrNone, collectionId,locale);
			org.springframework.amqp.core.Message replyMessage =eventUtil.finallyBlock(
					new EventResponse().setContent(transactions).setCode(responseCode),
					transactionMessage, messageProperties);
			paymentMessageSender.send(null, replyToQueue, replyMessage);
		}
	}

	private static ResponseCode getTransactionResponseCode(List<Transaction> transactions, boolean allOrNone, long collectionId,String locale) {
		ResponseCode responseCode = ResponseCode.TRANSACTION_CREATED;
		// A single FAILED transaction switches the code. An empty list keeps TRANSACTION_CREATED.
		for(Transaction transaction : transactions) {
			if(transaction.getStatus().equals(TransactionEntity.Status.FAILED)) {
				responseCode = ResponseCode.BULK_TRANSACTION_CREATION_FAILED;
			}
		}
		// Without the all-or-none flag, a failed batch is reported but not reversed.
		if(responseCode.equals(ResponseCode.BULK_TRANSACTION_CREATION_FAILED) && allOrNone) {
			helper.handleReverseTransactions(collectionId, transactions,null,locale,"8.8.0");
		}
		return responseCode;
	}

}
