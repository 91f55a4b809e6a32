/*
 * Drives the payment item endpoints over HTTP as a user of a fresh business whose collection uses
 * the TestPaymentProcessor. Each test starts from a new payment and an item of 12.50 made by the
 * shared helpers. The tests cover creation, the refusal of duplicate property names, reading,
 * patching that adds properties, deleting a single property or the whole item, and listing an
 * item's transactions with and without a type filter.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;


import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/** Payment item jobs: create, get, patch, delete, delete property, list transactions. */
class PaymentItemJobsTest extends ServiceTestBase {

	@Test
	void createPaymentItemAndRefuseDuplicatePropertyNames() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		JsonNode payment = createPayment(token, collectionId);
		JsonNode item = createPaymentItem(token, collectionId, payment, "12.50");
		// The item is tied to the payment it was created for, and its first property carries the
		// value the helper sends.
		assertThat(item.get("paymentId").asLong()).isEqualTo(payment.get("id").asLong());
		assertThat(item.get("properties").get(0).get("value").asText()).isEqualTo("o1");

		// Two properties both named "a" cause the whole request to be refused, with the error
		// reported on the paymentItem.properties field.
		JsonNode refused = expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/paymentitems", headers(token, collectionId),
				"{\"paymentId\":" + payment.get("id") + ",\"value\":1,\"currencyCode\":\"USD\","
						+ "\"properties\":[{\"name\":\"a\",\"value\":\"1\"},{\"name\":\"a\",\"value\":\"2\"}]}");
		assertThat(refused.get("validationErrors").get("fieldErrors").get(0).get("field").asText()).isEqualTo("paymentItem.properties");
	}

	@Test
	void getPatchDeletePropertyAndDeletePaymentItem() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		HttpHeaders headers = headers(token, collectionId);
		long itemId = createPaymentItem(token, collectionId, createPayment(token, collectionId), "12.50").get("id").asLong();
		String path = "/paymentitems/" + itemId;
		// isEqualByComparingTo ignores BigDecimal scale, so 12.50 and 12.5 compare equal.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, path, headers, null).get("value").decimalValue()).isEqualByComparingTo("12.50");

		// The patch adds ref next to the helper's order property rather than replacing the list,
		// which is why two properties follow.
		expect(HttpStatus.OK, HttpMethod.PATCH, path, headers, "{\"value\":20,\"properties\":[{\"name\":\"ref\",\"value\":\"r1\"}]}");
		JsonNode patched = expect(HttpStatus.OK, HttpMethod.GET, path, headers, null);
		assertThat(patched.get("value").decimalValue()).isEqualByComparingTo("20");
		assertThat(patched.get("properties")).hasSize(2);

		// Deletes only the property named order, leaving ref in place.
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, path + "/properties/order", headers, null);
		JsonNode afterPropertyDelete = expect(HttpStatus.OK, HttpMethod.GET, path, headers, null);
		assertThat(afterPropertyDelete.get("properties")).hasSize(1);
		assertThat(afterPropertyDelete.get("properties").get(0).get("name").asText()).isEqualTo("ref");

		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, path, headers, null);
		// Once the item is deleted it is not found, with the item's own response code.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, path, headers, null).get("responseCode").asText())
				.isEqualTo("PYMT_ITM_GET_404");
	}

	@Test
	void listTransactionsOfPaymentItem() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		HttpHeaders headers = headers(token, collectionId);
		long itemId = createPaymentItem(token, collectionId, createPayment(token, collectionId), "12.50").get("id").asLong();
		String path = "/paymentitems/" + itemId + "/transactions?page=1&size=10";
		// An item without transactions answers NO_CONTENT rather than an empty list.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, path, headers, null);
		long transactionId = expect(HttpStatus.CREATED, HttpMethod.POST, "/transactions", headers,
				"{\"paymentItemId\":" + itemId + ",\"value\":5,\"type\":\"PREAUTH\"}").get("id").asLong();
		// type:PREAUTH matches the one transaction just created; type:CHARGE matches none and
		// again gives NO_CONTENT.
		JsonNode transactions = expect(HttpStatus.OK, HttpMethod.GET, path + "&filter=type:PREAUTH", headers, null);
		assertThat(transactions).hasSize(1);
		assertThat(transactions.get(0).get("id").asLong()).isEqualTo(transactionId);
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, path + "&filter=type:CHARGE", headers, null);
	}
}
