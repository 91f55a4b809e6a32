package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpMethod;

import com.fasterxml.jackson.databind.JsonNode;

/** Bulk transactions over the queue payment.bulkTransactionRequestQueue, answered on their replyTo. */
class BulkTransactionQueueTest extends ServiceTestBase {

	@Autowired
	private RabbitTemplate rabbit;

	@Autowired
	private AmqpAdmin admin;

	/** Sends the body as a "post" to the bulk queue with a reply queue of its own; gives the reply queue. */
	private String send(long businessId, String body) {
		// exclusive, gone with the connection; not auto-deleted, as a receive with a timeout cancels
		// its consumer. Short: the request's properties are stored as a transaction property of at
		// most 1000 characters, and the name appears in them twice.
		String replyTo = admin.declareQueue(new Queue("rq." + UUID.randomUUID().toString().substring(0, 8), false, true, false));
		MessageProperties properties = new MessageProperties();
		// The operation, business id and locale travel as headers, apart from the JSON body.
		properties.setHeader("operation", "post");
		properties.setHeader("business-id", businessId);
		properties.setHeader("locale", "en_US");
		// Replies go to this queue only, so each call reads just its own answers.
		properties.setReplyTo(replyTo);
		// The empty exchange name is the default exchange, which routes by queue name.
		rabbit.send("", "payment.bulkTransactionRequestQueue", new Message(body.getBytes(StandardCharsets.UTF_8), properties));
		return replyTo;
	}

	/** A bulk of count transactions of the type on the item. */
	private static String bulk(JsonNode item, String type, int count) {
		// Each transaction is 2.00 against a 10.00 item and has no properties.
		String transaction = "{\"paymentItemId\":" + item.get("id") + ",\"type\":\"" + type + "\",\"value\":2.00,\"properties\":[]}";
		// nCopies repeats the same transaction, so a count of 2 gives two identical entries.
		return "{\"allOrNone\":false,\"transactions\":[" + String.join(",", Collections.nCopies(count, transaction)) + "]}";
	}

	/** An item of a collection whose processor leaves every charge PENDING. */
	private JsonNode pendingChargeItem(long businessId, long collectionId, String token) {
		createCollectionProvider(businessId, collectionId, createProviderMaster(businessId,
				"TestBulkTransactionPaymentProcessor", "[{\"name\":\"supportedOps\",\"value\":\"4\"}]"));
		JsonNode payment = createPayment(token, collectionId);
		// this processor creates payments PENDING, and a pending payment takes no transactions
		expect(HttpStatus.OK, HttpMethod.PATCH, "/payments/" + payment.get("id"), headers(token, collectionId), "{\"status\":\"ACTIVE\"}");
		return createPaymentItem(token, collectionId, payment, "10.00");
	}

	/** The item's transactions once count of them are there, within 20 seconds. */
	private JsonNode transactions(String token, long collectionId, JsonNode item, int count) {
		// Polls every 300 ms for up to 20 s. The first call always runs, because the deadline
		// starts 20 s ahead.
		long deadline = System.currentTimeMillis() + 20_000;
		JsonNode transactions = null;
		while ((transactions == null || transactions.size() < count) && System.currentTimeMillis() < deadline) {
			transactions = call(HttpMethod.GET, "/paymentitems/" + item.get("id") + "/transactions",
					headers(token, collectionId), null).getBody();
			LockSupport.parkNanos(300_000_000L);
		}
		// hasSize is exact, so more transactions than count fails just like fewer.
		assertThat(transactions).as("transactions").hasSize(count);
		return transactions;
	}

	@Test
	void bulkPostIsAnswered() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		String token = userToken(unique(), businessId);
		JsonNode item = createPaymentItem(token, collectionId, createPayment(token, collectionId), "10.00");

		// receive returns null if no reply arrives within 10 s; the next line reports that.
		Message reply = rabbit.receive(send(businessId, envelope(token, collectionId, bulk(item, "AUTH", 1))), 10_000);
		assertThat(reply).as("reply").isNotNull();
		assertThat(status(reply)).as("%s", body(reply)).isEqualTo(201);
		assertThat(body(reply).get("payload")).hasSize(1);
		assertThat(body(reply).get("payload").get(0).get("status").asText()).isEqualTo("SUCCESS");
	}

	@Test
	void pendingBulkIsAnsweredWhenCompleted() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		String token = userToken(unique(), businessId);
		JsonNode item = pendingChargeItem(businessId, collectionId, token);

		String replyTo = send(businessId, envelope(token, collectionId, bulk(item, "CHARGE", 1)));
		JsonNode pending = transactions(token, collectionId, item, 1).get(0);
		assertThat(pending.get("status").asText()).isEqualTo("PENDING");
		// Waiting 2 s with nothing received shows that no reply is sent while the charge is
		// PENDING.
		assertThat(rabbit.receive(replyTo, 2_000)).as("no reply while pending").isNull();

		// Completing the only transaction is what releases the reply.
		expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + pending.get("id"), headers(token, collectionId), "{\"status\":\"SUCCESS\"}");
		Message reply = rabbit.receive(replyTo, 10_000);
		assertThat(reply).as("reply after completion").isNotNull();
		assertThat(status(reply)).as("%s", body(reply)).isEqualTo(201);
		JsonNode body = body(reply);
		// the answer keeps the envelope of the request
		assertThat(body.get("authToken").asText()).isEqualTo(token);
		assertThat(body.get("collectionId").asText()).isEqualTo(String.valueOf(collectionId));
		assertThat(body.get("version").asText()).isEqualTo("8.8.0");
		assertThat(body.get("payload").get(0).get("status").asText()).isEqualTo("SUCCESS");
	}

	@Test
	void pendingSiblingsAreAnsweredAfterTheLast() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		String token = userToken(unique(), businessId);
		JsonNode item = pendingChargeItem(businessId, collectionId, token);

		String replyTo = send(businessId, envelope(token, collectionId, bulk(item, "CHARGE", 2)));
		JsonNode pending = transactions(token, collectionId, item, 2);
		expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + pending.get(0).get("id"), headers(token, collectionId), "{\"status\":\"SUCCESS\"}");
		// After one of the two siblings completes, 3 s pass with no reply.
		assertThat(rabbit.receive(replyTo, 3_000)).as("no reply while a sibling is pending").isNull();

		expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + pending.get(1).get("id"), headers(token, collectionId), "{\"status\":\"FAILED\"}");
		Message reply = rabbit.receive(replyTo, 10_000);
		assertThat(reply).as("reply after the last").isNotNull();
		// one failed transaction fails the bulk
		assertThat(status(reply)).as("%s", body(reply)).isEqualTo(417);
		assertThat(body(reply).get("payload")).hasSize(2);
	}

	@Test
	void faultyBulksAreAnsweredAtOnce() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "DefaultPaymentProcessor");
		String token = userToken(unique(), businessId);
		JsonNode item = createPaymentItem(token, collectionId, createPayment(token, collectionId), "10.00");

		// A body that is not JSON gets an immediate 400 reply rather than being dropped.
		Message unreadable = rabbit.receive(send(businessId, "not json"), 10_000);
		assertThat(unreadable).as("reply to unreadable").isNotNull();
		assertThat(status(unreadable)).isEqualTo(400);

		// the processor supports no CHARGE, so the one transaction fails
		Message failed = rabbit.receive(send(businessId, envelope(token, collectionId, bulk(item, "CHARGE", 1))), 10_000);
		assertThat(failed).as("reply to failed").isNotNull();
		assertThat(status(failed)).as("%s", body(failed)).isEqualTo(417);
		assertThat(body(failed).get("payload").get(0).get("status").asText()).isEqualTo("FAILED");
	}
}
