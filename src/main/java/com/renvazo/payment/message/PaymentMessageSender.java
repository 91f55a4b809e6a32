/*
 * Publishes a message through AmqpTemplate when the RabbitMQ event property is enabled, and does
 * nothing when no template bean exists. The @Audit annotation records the topic, queue and message
 * under the listed field names.
 */
package com.renvazo.payment.message;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
@ConditionalOnProperty(prefix = "renvazo.event.rabbitmq", name = { "enabled" }, havingValue = "true")
public class PaymentMessageSender {

	@Autowired(required = false)
	private AmqpTemplate amqpTemplate;

	@Audit
	public void send(@AuditField(field = "PaymentMessageSendTopic") String topicName,
			@AuditField(field = "PaymentMessageSendQueue") String queueName,
			@AuditField(field = "PaymentMessageSend") Message message) {
		// With a topic, it is the exchange and the queue name is the routing key; with a null
		// topic, the message goes to the default exchange routed by queue name.
		if (this.amqpTemplate != null)
			if (topicName != null)
				this.amqpTemplate.send(topicName, queueName, message);
			else
				this.amqpTemplate.send(queueName, message);
	}
}
