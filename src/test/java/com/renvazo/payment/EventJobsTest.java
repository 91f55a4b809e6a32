/*
 * Checks that creates and updates made through the REST API are published as domain events on the
 * "ecomm" topic exchange. Each test binds its own queue with a routing pattern before acting.
 * After each call it waits for the matching event, identified by name and entity id. The waiting
 * helper consumes and drops every message that does not match. For that reason each event is
 * awaited right after the call that triggers it; waiting for a later event first would lose the
 * earlier one.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/** Domain events published on the topic exchange "ecomm". */
class EventJobsTest extends ServiceTestBase {

	@Autowired
	private RabbitTemplate rabbit;

	@Autowired
	private AmqpAdmin admin;

	/**
	 * An exclusive queue bound to "ecomm" with the pattern, gone with the connection (not auto-deleted:
	 * a receive with a timeout consumes and cancels, which would delete it).
	 */
	private String bindEcomm(String pattern) {
		// The random suffix gives each call its own queue, so concurrent tests never read each
		// other's events.
		Queue queue = new Queue("test.events." + UUID.randomUUID(), false, true, false);
		admin.declareQueue(queue);
		// A topic pattern such as "payment.#" selects which routing keys reach this queue.
		admin.declareBinding(BindingBuilder.bind(queue).to(new TopicExchange("ecomm")).with(pattern));
		return queue.getName();
	}

	/** The next message on the queue whose event (payload) matches, within 10 seconds; null if none. */
	private Message next(String queue, Predicate<JsonNode> event) {
		// Polls with receives of up to one second until ten seconds have passed, so a failed wait
		// can take about eleven seconds in total.
		long deadline = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < deadline) {
			Message message = rabbit.receive(queue, 1000);
			// Non-matching messages are consumed here and lost rather than put back. A null
			// message only means that the one-second receive timed out.
			if (message != null && event.test(body(message).get("payload"))) {
				return message;
			}
		}
		return null;
	}

	/** The event of the name about the entity with the id, which must arrive within 10 seconds. */
	private Message event(String queue, String name, String entity, String idField, long id) {
		// Matches the payload's name and the id field inside the named entity object. path()
		// yields missing nodes that read as empty text and 0, so a payload of another shape fails
		// the assertion instead of throwing.
		Message message = next(queue, e -> e.path("name").asText().equals(name) && e.path(entity).path(idField).asLong() == id);
		assertThat(message).as(name).isNotNull();
		return message;
	}

	@Test
	void paymentCreatePublishesEvent() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		String queue = bindEcomm("payment.#");
		// The payment is created by a new user of the business only after the queue is bound, so
		// its event cannot be published before anyone listens.
		long paymentId = createPayment(userToken(unique(), businessId), collectionId).get("id").asLong();

		// Waits on the payment id alone, then checks the envelope fields and headers one by one.
		Message message = next(queue, e -> e.path("payment").path("paymentId").asLong() == paymentId);
		assertThat(message).as("payment event").isNotNull();
		JsonNode body = body(message);
		assertThat(body.get("sender").asText()).isEqualTo("payment");
		assertThat(body.get("messageType").asText()).isEqualTo("PaymentsEvent");
		assertThat(body.get("payload").get("name").asText()).isEqualTo("PAYMENT_CREATED");
		assertThat(message.getMessageProperties().getReceivedRoutingKey()).endsWith("payment.created");
		// Numeric headers may arrive as Integer or Long, so they are read through Number.
		assertThat(((Number) message.getMessageProperties().getHeader("x-collection-id")).longValue()).isEqualTo(collectionId);
		assertThat(((Number) message.getMessageProperties().getHeader("business-id")).longValue()).isEqualTo(businessId);
	}

	@Test
	void eachCreateAndUpdatePublishesItsEvent() {
		long businessId = unique();
		String admin = adminToken(businessId);
		String user = userToken(unique(), businessId);
		String queue = bindEcomm("payment.#");
		long collectionId = createCollection(businessId);
		long masterId = createProviderMaster(businessId, "DefaultPaymentProcessor", "[{\"name\":\"supportedOps\",\"value\":\"1,2\"}]");
		// a provider master belongs to no collection: no collection header
		assertThat(event(queue, "PROVIDERMASTER_CREATED", "providerMaster", "providerMasterId", masterId)
				.getMessageProperties().getHeaders()).doesNotContainKey("x-collection-id");
		// Each update is awaited straight after its PATCH, because next drops whatever it reads on
		// the way.
		expect(HttpStatus.OK, HttpMethod.PATCH, "/providermasters/" + masterId, headers(admin, null), "{\"description\":\"changed\"}");
		event(queue, "PROVIDERMASTER_UPDATED", "providerMaster", "providerMasterId", masterId);

		long providerId = createCollectionProvider(businessId, collectionId, masterId);
		event(queue, "COLLECTIONPROVIDER_CREATED", "collectionProvider", "collectionProviderId", providerId);
		expect(HttpStatus.OK, HttpMethod.PATCH, "/collectionproviders/" + providerId, headers(admin, collectionId), "{\"properties\":[{\"name\":\"merchant\",\"value\":\"m2\"}]}");
		event(queue, "COLLECTIONPROVIDER_UPDATED", "collectionProvider", "collectionProviderId", providerId);

		// No wait follows this create, so its PAYMENT_CREATED event is consumed and dropped while
		// waiting for PAYMENT_UPDATED.
		JsonNode payment = createPayment(user, collectionId);
		expect(HttpStatus.OK, HttpMethod.PATCH, "/payments/" + payment.get("id"), headers(user, collectionId), "{\"name\":\"card2\"}");
		event(queue, "PAYMENT_UPDATED", "payment", "paymentId", payment.get("id").asLong());

		long itemId = createPaymentItem(user, collectionId, payment, "10.00").get("id").asLong();
		event(queue, "PAYMENTITEM_CREATED", "paymentItem", "paymenItemtId", itemId);
		expect(HttpStatus.OK, HttpMethod.PATCH, "/paymentitems/" + itemId, headers(user, collectionId), "{\"value\":9.00}");
		event(queue, "PAYMENTITEM_UPDATED", "paymentItem", "paymenItemtId", itemId);

		// The transaction takes 5.00 of the item's patched 9.00 as an AUTH.
		long transactionId = expect(HttpStatus.CREATED, HttpMethod.POST, "/transactions", headers(user, collectionId),
				"{\"paymentItemId\":" + itemId + ",\"type\":\"AUTH\",\"value\":5.00}").get("id").asLong();
		event(queue, "TRANSACTION_CREATED", "transaction", "transactionId", transactionId);
		expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + transactionId, headers(user, collectionId), "{\"responseMessage\":\"checked\"}");
		event(queue, "TRANSACTION_UPDATED", "transaction", "transactionId", transactionId);
	}
}
