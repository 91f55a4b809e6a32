package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.core.util.CastUtil;

/**
 * Runs the whole service on a random port against the local MariaDB, Redis and RabbitMQ; every
 * test class shares one started service. Each test works in a business of its own, so data left
 * by earlier runs does not matter.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestBase {

	/**
	 * Starts each run in its own range: millis ending in 000_123_456 give 12_345_600, leaving 100
	 * ids per millisecond before the next run's start.
	 */
	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 100);

	protected static final String BILLING_ADDRESS = """
			{"firstName":"Ann","lastName":"Lee","addressLine1":"1 Main St","addressLine2":"Apt 2","city":"Town",
			"state":"CA","zipcode":"12345","country":"US","phoneNumber":"5551234","email":"ann@example.com"}""";

	protected static final String CARD = """
			[{"name":"cardNumber","value":"4111111111111111"},{"name":"cardExpirationMonth","value":"12"},
			{"name":"cardExpirationYear","value":"2030"},{"name":"cardCVVNumber","value":"123"}]""";

	@Autowired
	protected TestRestTemplate rest;

	/** A number not used before, for business ids, user ids and names. */
	protected static long unique() {
		// Atomic, so tests running side by side never get the same number.
		return IDS.incrementAndGet();
	}

	/** A token of the JWT shape the service reads, with these claims. */
	protected static String token(long userId, long businessId, Map<String, Object> roles, List<String> privileges) {
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String claims = CastUtil.toJSON(Map.of("userId", userId, "businessId", businessId, "roles", roles,
				"privileges", privileges));
		// An unsigned token: header alg none, URL-safe Base64 without padding, and an empty third
		// part after the last dot.
		return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
	}

	/** A super admin, who passes every privilege rule. */
	protected static String superAdminToken(long businessId) {
		// Every super admin has user id 1; the business tells them apart.
		return token(1, businessId, Map.of("ROLE_SUPER_ADMIN", Map.of()), List.of());
	}

	/** A registered user of the business, holding only ROLE_REG_USER. */
	protected static String userToken(long userId, long businessId) {
		return token(userId, businessId, Map.of("ROLE_REG_USER", Map.of()), List.of());
	}

	/** The payment admin of the business, holding every collection and collection provider privilege. */
	protected static String adminToken(long businessId) {
		// User id 1 as with the super admin; the privileges cover collections and collection
		// providers only.
		return token(1, businessId, Map.of("ROLE_PAYMENT_ADMIN", Map.of()),
				List.of("payment/create/collection", "payment/view/collection", "payment/update/collection",
						"payment/view/collectionproperty", "payment/update/collectionproperty",
						"payment/create/collectionprovider", "payment/view/collectionprovider",
						"payment/update/collectionprovider", "payment/delete/collectionprovider",
						"payment/delete/collectionprovider/property"));
	}

	protected static HttpHeaders headers(String token, Long collectionId) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// A null token leaves the header out, to test calls without one.
		if (token != null) {
			headers.set("x-auth-token", token);
		}
		// A null collection leaves the header out, as for /providermasters.
		if (collectionId != null) {
			headers.set("x-collection-id", collectionId.toString());
		}
		return headers;
	}

	/** The names of a JSON array's entries, in order. */
	protected static List<String> names(JsonNode array) {
		List<String> names = new ArrayList<>();
		array.forEach(entry -> names.add(entry.get("name").asText()));
		return names;
	}

	/** A JSON array's entries as name to the given field, in order. */
	protected static Map<String, String> entries(JsonNode array, String valueField) {
		Map<String, String> map = new LinkedHashMap<>();
		// LinkedHashMap keeps the array order for containsExactly; a repeated name keeps its first
		// place with the last value.
		array.forEach(entry -> map.put(entry.get("name").asText(), entry.get(valueField).asText()));
		return map;
	}

	/** The JSON of a queue request: the Message envelope around the payload. */
	protected static String envelope(String token, long collectionId, String payload) {
		// Token and id go in unescaped; the collection id travels as a JSON string.
		return "{\"authToken\":\"" + token + "\",\"collectionId\":\"" + collectionId + "\",\"version\":\"8.8.0\",\"payload\":"
				+ payload + "}";
	}

	/** The x-status header of a queue reply. */
	protected static int status(Message reply) {
		// A reply without x-status fails here with a NullPointerException.
		return ((Number) reply.getMessageProperties().getHeader("x-status")).intValue();
	}

	protected static JsonNode body(Message message) {
		return CastUtil.fromJSON(new String(message.getBody(), StandardCharsets.UTF_8), JsonNode.class);
	}

	/**
	 * Does not check the status; on 204 the body is null.
	 */
	protected ResponseEntity<JsonNode> call(HttpMethod method, String path, HttpHeaders headers, Object body) {
		return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class);
	}

	/** Calls and checks the status; gives the body. */
	protected JsonNode expect(HttpStatus status, HttpMethod method, String path, HttpHeaders headers, Object body) {
		ResponseEntity<JsonNode> response = call(method, path, headers, body);
		assertThat(response.getStatusCode()).as("%s %s: %s", method, path, response.getBody()).isEqualTo(status);
		// Null when the expected status is 204.
		return response.getBody();
	}

	protected long createCollection(long businessId) {
		// The business goes in the query, with that business's admin token.
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/collections?businessId=" + businessId,
				headers(adminToken(businessId), null),
				"{\"name\":\"collection" + unique() + "\",\"description\":\"test collection\"}").get("id").asLong();
	}

	/** A provider master of the given processor, supporting CREDITCARD payments. */
	protected long createProviderMaster(long businessId, String processorClass, String properties) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/providermasters", headers(adminToken(businessId), null),
				"{\"name\":\"master" + unique() + "\",\"currencyType\":\"NONCASH\",\"supportedTypes\":[{\"type\":\"CREDITCARD\"}],"
						+ "\"processorClassName\":\"com.renvazo.payment.processor." + processorClass + "\","
						+ "\"attributes\":[{\"name\":\"cardNumber\",\"type\":\"SCRUB\",\"updatable\":false,\"encrypted\":false}],"
						+ "\"properties\":" + properties + "}").get("id").asLong();
	}

	protected long createCollectionProvider(long businessId, long collectionId, long providerMasterId) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/collectionproviders",
				headers(adminToken(businessId), collectionId),
				"{\"providerMasterId\":" + providerMasterId + ",\"properties\":[{\"name\":\"merchant\",\"value\":\"m1\"}]}")
				.get("id").asLong();
	}

	/** A collection of a new business whose one collection provider runs the given processor. */
	protected long createCollectionWithProcessor(long businessId, String processorClass) {
		long collectionId = createCollection(businessId);
		createCollectionProvider(businessId, collectionId,
				createProviderMaster(businessId, processorClass, "[{\"name\":\"supportedOps\",\"value\":\"1,2\"}]"));
		return collectionId;
	}

	/** A default credit card payment of the token's user. */
	protected JsonNode createPayment(String token, long collectionId) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/payments", headers(token, collectionId),
				"{\"type\":\"CREDITCARD\",\"name\":\"card\",\"default\":true,\"showInProfile\":true,"
						+ "\"billingAddress\":" + BILLING_ADDRESS + ",\"paymentProperties\":" + CARD + "}");
	}

	/** An item of the payment, worth the value, through the payment's provider. */
	protected JsonNode createPaymentItem(String token, long collectionId, JsonNode payment, String value) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/paymentitems", headers(token, collectionId),
				"{\"paymentId\":" + payment.get("id") + ",\"providerId\":" + payment.get("providers").get(0).get("id")
						+ ",\"value\":" + value + ",\"currencyCode\":\"USD\",\"properties\":[{\"name\":\"order\",\"value\":\"o1\"}]}");
	}
}
