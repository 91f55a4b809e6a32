/*
 * Publishes payment events as JSON to the "ecomm" AMQP topic exchange, but only when
 * renvazo.event.enabled is true. At startup init declares that exchange, and subclasses build a
 * PaymentsEvent and pass it to publishEvent with a key from getRoutingKey. Each message wraps the
 * event in a Message envelope that names this service as sender. When events are disabled, init
 * and publishEvent do nothing and the optional AMQP beans are never used.
 */
package com.renvazo.payment.event;

import com.renvazo.core.auth.AuthTokenHandler;
import com.renvazo.core.event.Message;
import com.renvazo.core.util.CastUtil;
import com.renvazo.payment.model.event.PaymentsEvent;

import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The Class PaymentEventService
 */
@Component
public class PaymentEventService {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentEventService.class);
	
	/** The amqp template. */
	@Autowired(required = false)
	private AmqpTemplate amqpTemplate;
	
	/** The amqp admin. */
	@Autowired(required = false)
	private AmqpAdmin amqpAdmin;
	
	/** The is event enabled. */
	@Value("${renvazo.event.enabled}")
	private boolean isEventEnabled;
	
	/** The service name. */
	@Value("${spring.application.name}")
	private String serviceName;
	
	/**
	 * Inits the.
	 */
	@PostConstruct
	public void init() {
		if (isEventEnabled) {
			// The flags make the exchange durable and not auto-deleted.
			TopicExchange topicExchange = new TopicExchange("ecomm", true, false);
			amqpAdmin.declareExchange(topicExchange);
		}
	}

	/**
	 * Publish event.
	 *
	 * @param collectionId the collection id
	 * @param routingKey the routing key
	 * @param event the event
	 */
	protected void publishEvent(long collectionId, String routingKey, PaymentsEvent event) {
		if(isEventEnabled){
			MessageProperties messageProperties = new MessageProperties();
			// The header is added only for a positive id, so a collection id of zero or below
			// sends no collection header.
			if (collectionId > 0) {
				messageProperties.setHeader("x-collection-id", collectionId);
			}
			// The business id is read from the current auth context and follows the same
			// positive-only rule.
			long businessId = AuthTokenHandler.getBusinessId();
			if(businessId > 0){
				messageProperties.setHeader("business-id", businessId);
			}
			messageProperties.setContentType(ContentType.TEXT_PLAIN.getMimeType());
			// Makes sure a new publish carries no x-retry-count header.
			messageProperties.getHeaders().remove("x-retry-count");
			Message<PaymentsEvent> body = new Message<PaymentsEvent>().setSender(serviceName).setMessageType(PaymentsEvent.PAYMENT_EVENT_TYPE).setPayload(event);
	        // The envelope is serialized to JSON and sent as UTF-8 bytes, with the text/plain
	        // content type set above.
	        org.springframework.amqp.core.Message message = new org.springframework.amqp.core.Message(CastUtil.toJSON(body).getBytes(StandardCharsets.UTF_8), messageProperties);
	        amqpTemplate.send("ecomm", routingKey, message);	        
	        if(LOGGER.isDebugEnabled()){
	        	LOGGER.debug("Event Published : {}", event);
	        }
		}
	}

	/**
	 * Gets the routing key.
	 *
	 * @param eventName the event name
	 * @return the routing key
	 */
	protected String getRoutingKey(String eventName){
		// For example, application name "payment" and event name "created" give the key
		// "payment.created".
		return serviceName + "." + eventName;
	}	
}
