/*
 * Stand-in for EventComponent of the shared com.renvazo.core library, which no registry serves:
 * it listens on RabbitMQ queues through Spring AMQP.
 */
package com.renvazo.core.event;

import java.util.ArrayList;
import java.util.List;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.MessageListener;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Declares a queue and hands each of its messages to a listener. A message whose listener throws
 * is dropped, not requeued; the security context the listener set is cleared after each message.
 */
@Component
@ConditionalOnProperty(prefix = "renvazo.event.rabbitmq", name = "enabled", havingValue = "true")
public class EventComponent implements DisposableBean {

	@Autowired
	private AmqpAdmin amqpAdmin;

	@Autowired
	private ConnectionFactory connectionFactory;

	private final List<SimpleMessageListenerContainer> containers = new ArrayList<>();

	public void listen(Queue queue, MessageListener listener, EventListenerConfig config) {
		amqpAdmin.declareQueue(queue);
		SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
		container.setQueues(queue);
		container.setConcurrentConsumers(config.getConcurrentConsumers());
		container.setDefaultRequeueRejected(false);
		container.setMessageListener(message -> {
			try {
				listener.onMessage(message);
			} finally {
				SecurityContextHolder.clearContext();
			}
		});
		container.afterPropertiesSet();
		container.start();
		containers.add(container);
	}

	@Override
	public void destroy() {
		containers.forEach(SimpleMessageListenerContainer::stop);
	}
}
