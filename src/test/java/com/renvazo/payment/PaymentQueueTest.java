package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

import com.renvazo.core.util.CastUtil;

/** Payment requests over the queue payment.paymentRequestQueue, answered on their replyTo. */
class PaymentQueueTest extends ServiceTestBase {

	/**
	 * The same body createPayment posts over HTTP; on the queue it travels as the payload of the
	 * envelope.
	 */
	private static final String PAYMENT = "{\"type\":\"CREDITCARD\",\"name\":\"card\",\"default\":true,\"showInProfile\":true,"
			+ "\"billingAddress\":" + BILLING_ADDRESS + ",\"paymentProperties\":" + CARD + "}";

	@Autowired
	private RabbitTemplate rabbit;

	@Autowired
	private AmqpAdmin admin;

	/** Sends the body with the headers to the payment queue; the answer on a reply queue of its own, within 10 seconds. */
	private Message request(String operation, long businessId, String body) {
		// exclusive, gone with the connection; not auto-deleted, as a receive with a timeout cancels its consumer
		String replyTo = admin.declareQueue(new Queue("test.reply." + UUID.randomUUID(), false, true, false));
		// Headers pick the operation and the business; the reply goes to the replyTo queue, never
		// back on the request queue.
		MessageProperties properties = new MessageProperties();
		properties.setHeader("operation", operation);
		properties.setHeader("business-id", businessId);
		properties.setReplyTo(replyTo);
		// The default exchange "" routes by queue name, so the routing key is the request queue
		// itself.
		rabbit.send("", "payment.paymentRequestQueue", new Message(body.getBytes(StandardCharsets.UTF_8), properties));
		// Waits up to 10 000 ms; receive gives null on timeout, which the assertion below reports.
		Message reply = rabbit.receive(replyTo, 10_000);
		assertThat(reply).as("reply to %s %s", operation, body).isNotNull();
		return reply;
	}

	@Test
	void postCreatesPayment() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		long userId = unique();

		Message reply = request("post", businessId, envelope(userToken(userId, businessId), collectionId, PAYMENT));
		// The payload is the failure description, so a wrong status shows the service's answer.
		assertThat(status(reply)).as("%s", body(reply).get("payload")).isEqualTo(201);
		assertThat(body(reply).get("payload").get("id").asLong()).isPositive();
		// userId comes back as text, so it is compared with the token's id as a string.
		assertThat(body(reply).get("payload").get("userId").asText()).isEqualTo(String.valueOf(userId));
	}

	@Test
	void getallAnswersThePaymentsAsked() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		String token = userToken(unique(), businessId);
		long first = createPayment(token, collectionId).get("id").asLong();
		createPayment(token, collectionId);
		// the ids filter the list of a business admin; a registered user's own filter is ignored
		String businessAdmin = token(1, businessId, Map.of("ROLE_BUSINESS_ADMIN", Map.of()), List.of());

		Message reply = request("getall", businessId, envelope(businessAdmin, collectionId,
				CastUtil.toJSON(Map.of("paymentIds", List.of(String.valueOf(first)), "page", 1, "size", 10))));
		assertThat(status(reply)).as("%s", body(reply).get("payload")).isEqualTo(200);
		assertThat(body(reply).get("payload")).hasSize(1);
		assertThat(body(reply).get("payload").get(0).get("id").asLong()).isEqualTo(first);
	}

	@Test
	void faultyRequestsAreAnsweredWithTheirStatus() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		String token = userToken(unique(), businessId);

		// A body that is not JSON is still answered, with 400 in x-status rather than no reply.
		Message unreadable = request("post", businessId, "not json");
		assertThat(status(unreadable)).isEqualTo(400);

		// a payment without its type fails validation
		Message invalid = request("post", businessId, envelope(token, collectionId, PAYMENT.replace("\"type\":\"CREDITCARD\",", "")));
		// Any 4xx passes; only the rejection is checked, not its exact code.
		assertThat(status(invalid)).as("%s", body(invalid).get("payload")).isBetween(400, 499);

		// a token of another business may not use the collection
		Message foreign = request("post", businessId, envelope(userToken(unique(), unique()), collectionId, PAYMENT));
		assertThat(status(foreign)).as("%s", body(foreign).get("payload")).isBetween(400, 499);
	}
}
