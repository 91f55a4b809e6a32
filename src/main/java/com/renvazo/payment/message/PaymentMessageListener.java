/*
 * When the "renvazo.event.rabbitmq.enabled" property is "true", registers two queue listeners once
 * the bean is built. One queue feeds bulk-transaction requests and the other feeds payment
 * requests, each to its own handler. Without an EventComponent bean nothing is registered and no
 * messages are consumed.
 */
package com.renvazo.payment.message;

import com.renvazo.core.event.EventComponent;
import com.renvazo.core.event.EventListenerConfig;

import javax.annotation.PostConstruct;

import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
@ConditionalOnProperty(prefix = "renvazo.event.rabbitmq", name = { "enabled" }, havingValue = "true")
public class PaymentMessageListener {
	@Autowired(required = false)
	private EventComponent eventComponent;
	@Autowired
	private BulkTransactionEventHandler bulkTransactionEventHandler;
	@Autowired
	private PaymentEventHandler paymentEventHandler;

	@PostConstruct
	public void init() {
		if (this.eventComponent != null) {
			// One listener config is shared by both queues.
			EventListenerConfig eventListenerConfig = new EventListenerConfig();
			// Durable, not exclusive and not auto-deleted, so the queue outlives restarts and
			// disconnects.
			Queue bulkTransQueue = new Queue("payment.bulkTransactionRequestQueue", true, false, false);
			this.eventComponent.listen(bulkTransQueue, message -> {
				// Messages with a null body are dropped without a reply.
				if (null != message.getBody())
					this.bulkTransactionEventHandler.handleBulkTransactionEvent(message);
			}, eventListenerConfig);

			Queue paymentQueue = new Queue("payment.paymentRequestQueue", true, false, false);
			this.eventComponent.listen(paymentQueue, message -> {
				if (null != message.getBody())
					this.paymentEventHandler.handlePaymentEvent(message);
			}, eventListenerConfig);
		}
	}
}
