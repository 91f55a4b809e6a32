/*
 * Tests the payment endpoints over HTTP. It covers creation with masking, scrubbing and
 * client-side RSA encryption of properties, read access for each user, and the single default
 * (primary) payment. It also covers filtered listing, patches that either update in place or
 * replace the payment, deletions, and item listing. Most tests use a collection with the
 * TestPaymentProcessor, while createCardCollection builds one whose provider master also declares
 * how each card field is kept. Bodies from payment() always ask for a default payment, so every
 * create competes for primary, and property() reads a field back from a response.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/** Payment jobs: create, get, primary, find, patch, delete, delete property, list items. */
class PaymentJobsTest extends ServiceTestBase {

	/** A collection whose provider master saves the card fields (masked) and scrubs the CVV. */
	private long createCardCollection(long businessId, boolean encrypted) {
		long collectionId = createCollection(businessId);
		// As the first test shows, SAVE attributes stay on the payment and the SCRUB attribute
		// does not. The encrypted flag switches the card number and CVV to values sent as cipher
		// text, as in the decryption test.
		String attributes = "[{\"name\":\"cardNumber\",\"type\":\"SAVE\",\"updatable\":true,\"encrypted\":" + encrypted + "},"
				+ "{\"name\":\"cardExpirationMonth\",\"type\":\"SAVE\",\"updatable\":true,\"encrypted\":false},"
				+ "{\"name\":\"cardExpirationYear\",\"type\":\"SAVE\",\"updatable\":true,\"encrypted\":false},"
				+ "{\"name\":\"cardCVVNumber\",\"type\":\"SCRUB\",\"updatable\":true,\"encrypted\":" + encrypted + "}]";
		// unique() gives each master its own name, even when one business builds several card
		// collections.
		long masterId = expect(HttpStatus.CREATED, HttpMethod.POST, "/providermasters", headers(adminToken(businessId), null),
				"{\"name\":\"master" + unique() + "\",\"currencyType\":\"NONCASH\",\"supportedTypes\":[{\"type\":\"CREDITCARD\"}],"
						+ "\"processorClassName\":\"com.renvazo.payment.processor.TestPaymentProcessor\",\"attributes\":" + attributes
						+ ",\"properties\":[{\"name\":\"supportedOps\",\"value\":\"1,2\"}]}").get("id").asLong();
		createCollectionProvider(businessId, collectionId, masterId);
		return collectionId;
	}

	/**
	 * Every body built here has default true, so each created payment claims to be the user's
	 * primary one.
	 */
	private static String payment(String name, String billingAddress, String properties) {
		return "{\"type\":\"CREDITCARD\",\"name\":\"" + name + "\",\"default\":true,\"billingAddress\":" + billingAddress
				+ ",\"paymentProperties\":" + properties + "}";
	}

	/**
	 * Returns the value of the first property with that name, or null when the response has no
	 * such property.
	 */
	private static String property(JsonNode payment, String name) {
		for (JsonNode p : payment.get("paymentProperties")) {
			if (p.get("name").asText().equals(name)) {
				return p.get("value").asText();
			}
		}
		return null;
	}

	@Test
	void createPaymentStoresCardAsProfileAndMasksIt() {
		long businessId = unique();
		long userId = unique();
		long collectionId = createCardCollection(businessId, false);
		JsonNode created = expect(HttpStatus.CREATED, HttpMethod.POST, "/payments",
				headers(userToken(userId, businessId), collectionId), payment("card", BILLING_ADDRESS, CARD));
		assertThat(created.get("userId").asText()).isEqualTo(String.valueOf(userId));
		assertThat(created.get("showInProfile").asBoolean()).isTrue();
		assertThat(created.get("providers").get(0).get("token").asText()).isNotEmpty();
		// Only the last four digits of the card number stay visible, the expiry month is fully
		// masked, and the scrubbed CVV is missing from the response.
		assertThat(property(created, "cardNumber")).isEqualTo("XXXXXXXXXXXX1111");
		assertThat(property(created, "cardExpirationMonth")).isEqualTo("XX");
		assertThat(names(created.get("paymentProperties"))).doesNotContain("cardCVVNumber");
	}

	@Test
	void createPaymentRefusesOtherUserReadOnlyFieldsBadAddressAndProcessorRefusal() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		HttpHeaders otherUser = headers(token, collectionId);
		// For a plain user, an x-user-id other than the token's own user is forbidden.
		otherUser.set("x-user-id", String.valueOf(unique()));
		assertThat(expect(HttpStatus.FORBIDDEN, HttpMethod.POST, "/payments", otherUser, payment("card", BILLING_ADDRESS, CARD))
				.get("responseCode").asText()).isEqualTo("PYMT_403");

		// substring(1) drops the body's opening brace so the read-only fields can be spliced in
		// front, giving {"id":5,"status":"ACTIVE","userId":"7","type":"CREDITCARD",...}; all three
		// fields are reported together.
		JsonNode readOnly = expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/payments", headers(token, collectionId),
				"{\"id\":5,\"status\":\"ACTIVE\",\"userId\":\"7\"," + payment("card", BILLING_ADDRESS, CARD).substring(1));
		List<String> fields = new ArrayList<>();
		readOnly.get("validationErrors").get("fieldErrors").forEach(e -> fields.add(e.get("field").asText()));
		assertThat(fields).containsExactlyInAnyOrder("payment.id", "payment.status", "payment.userId");

		// Removing the city from the address fails address validation, which has its own response
		// code.
		String noCity = BILLING_ADDRESS.replace("\"city\":\"Town\",", "");
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/payments", headers(token, collectionId),
				payment("card", noCity, CARD)).get("responseCode").asText()).isEqualTo("INV_BIL_ADD_400");

		// Changing 12345 to 00000 in the address makes the test processor refuse the payment. The
		// status is EXPECTATION_FAILED, and the processor's own error code is passed through under
		// processorResponse.
		JsonNode refused = expect(HttpStatus.EXPECTATION_FAILED, HttpMethod.POST, "/payments", headers(token, collectionId),
				payment("card", BILLING_ADDRESS.replace("12345", "00000"), CARD));
		assertThat(refused.get("processorResponse").get("errorcode").asText()).isEqualTo("1111");
	}

	@Test
	void createPaymentDecryptsPropertiesWithTheCollectionKey() throws Exception {
		long businessId = unique();
		long collectionId = createCardCollection(businessId, true);
		JsonNode key = call(HttpMethod.GET, "/encryption/key/" + collectionId + "?businessId=" + businessId,
				headers(adminToken(businessId), null), null).getBody();
		// Encrypts on the client in the form the server decrypts: RSA with PKCS#1 padding under
		// the X.509-encoded public key from the key endpoint.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.get("base64PublicKey").asText()))));
		String encryptedNumber = Base64.getEncoder().encodeToString(cipher.doFinal("4111111111111111".getBytes(StandardCharsets.UTF_8)));
		String encryptedCvv = Base64.getEncoder().encodeToString(cipher.doFinal("123".getBytes(StandardCharsets.UTF_8)));
		HttpHeaders headers = headers(userToken(unique(), businessId), collectionId);
		// x-enc-key tells the server which stored key to use to decrypt the properties.
		headers.set("x-enc-key", key.get("keyId").asText());
		// Only the values are swapped for their Base64 cipher texts; the CVV is matched together
		// with its quotes so that only the whole value is replaced.
		JsonNode created = expect(HttpStatus.CREATED, HttpMethod.POST, "/payments", headers, payment("card", BILLING_ADDRESS,
				CARD.replace("4111111111111111", encryptedNumber).replace("\"123\"", "\"" + encryptedCvv + "\"")));
		// Once decrypted, the number is masked the same way as a plain one.
		assertThat(property(created, "cardNumber")).isEqualTo("XXXXXXXXXXXX1111");
	}

	@Test
	void getPaymentAnswersOwnPaymentOnly() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		long paymentId = createPayment(token, collectionId).get("id").asLong();
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + paymentId, headers(token, collectionId), null)
				.get("id").asLong()).isEqualTo(paymentId);
		// Another user of the same business gets 404 with a by-user code rather than 403.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/payments/" + paymentId,
				headers(userToken(unique(), businessId), collectionId), null).get("responseCode").asText())
				.isEqualTo("PYMT_GET_BY_USER_404");
		// An id that no payment has gives the general not-found code.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/payments/" + Long.MAX_VALUE, headers(token, collectionId), null)
				.get("responseCode").asText()).isEqualTo("PYMT_GET_404");
	}

	@Test
	void secondDefaultPaymentBecomesPrimaryAndFirstIsNoLongerDefault() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		long first = createPayment(token, collectionId).get("id").asLong();
		// the first payment is now cached by a get
		expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + first, headers(token, collectionId), null);
		// a default payment refused for its address leaves the first one default
		expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/payments", headers(token, collectionId),
				payment("card", BILLING_ADDRESS.replace("\"city\":\"Town\",", ""), CARD));
		// The first payment is still primary after the refused create.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/primary", headers(token, collectionId), null)
				.get("id").asLong()).isEqualTo(first);
		long second = createPayment(token, collectionId).get("id").asLong();
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/primary", headers(token, collectionId), null)
				.get("id").asLong()).isEqualTo(second);
		// Although cached by the earlier get, the first payment now reads as not default, so the
		// change also reached the cache.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + first, headers(token, collectionId), null)
				.get("default").asBoolean()).isFalse();
	}

	@Test
	void findPaymentsGivesCallersOwnAndAdminTheCollections() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		long own = createPayment(token, collectionId).get("id").asLong();
		long others = createPayment(userToken(unique(), businessId), collectionId).get("id").asLong();
		// A plain user lists only their own payment.
		JsonNode mine = expect(HttpStatus.OK, HttpMethod.GET, "/payments?page=1&size=10", headers(token, collectionId), null);
		assertThat(mine).hasSize(1);
		assertThat(mine.get(0).get("id").asLong()).isEqualTo(own);

		// A token with the business admin role and the payment/view/payment privilege lists every
		// payment in the collection.
		String admin = token(1, businessId, Map.of("ROLE_BUSINESS_ADMIN", Map.of()), List.of("payment/view/payment"));
		JsonNode all = expect(HttpStatus.OK, HttpMethod.GET, "/payments?page=1&size=10&filter=name:card",
				headers(admin, collectionId), null);
		List<Long> ids = new ArrayList<>();
		all.forEach(p -> ids.add(p.get("id").asLong()));
		assertThat(ids).containsExactlyInAnyOrder(own, others);
		// A filter that matches nothing answers NO_CONTENT.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/payments?page=1&size=10&filter=name:none", headers(admin, collectionId), null);
		// enum alternatives, and comparisons on dates and enums, by their own values
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments?page=1&size=10&filter=type:CREDITCARD|LOYALTY",
				headers(admin, collectionId), null)).hasSize(2);
		// Neither alternative matches the credit card payments.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/payments?page=1&size=10&filter=type:GIFTCARD|LOYALTY",
				headers(admin, collectionId), null);
		// Both payments pass createdTime>0 and status<INACTIVE together, the comma joining the two
		// conditions.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments?page=1&size=10&filter=createdTime>0,status<INACTIVE",
				headers(admin, collectionId), null)).hasSize(2);
		// A createdTime bound above both payments' times leaves none.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/payments?page=1&size=10&filter=createdTime>32503680000000",
				headers(admin, collectionId), null);
		// A new user with no payments gets NO_CONTENT.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/payments?page=1&size=10",
				headers(userToken(unique(), businessId), collectionId), null);
	}

	@Test
	void patchPaymentUpdatesInPlaceOrReplacesIt() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		long paymentId = createPayment(token, collectionId).get("id").asLong();
		HttpHeaders headers = headers(token, collectionId);
		// A name change keeps the same id and answers OK.
		assertThat(expect(HttpStatus.OK, HttpMethod.PATCH, "/payments/" + paymentId, headers, "{\"name\":\"renamed\"}")
				.get("id").asLong()).isEqualTo(paymentId);
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + paymentId, headers, null).get("name").asText())
				.isEqualTo("renamed");

		// the processor needs a new token for an address change, so a new payment replaces the old one
		JsonNode replacement = expect(HttpStatus.CREATED, HttpMethod.PATCH, "/payments/" + paymentId, headers,
				"{\"billingAddress\":{\"city\":\"Other\"}}");
		// The address PATCH answered CREATED with an id different from the patched one.
		long newId = replacement.get("id").asLong();
		assertThat(newId).isNotEqualTo(paymentId);
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + newId, headers, null)
				.get("billingAddress").get("city").asText()).isEqualTo("Other");
		// The replaced payment can still be read but is INACTIVE, and the replacement has become
		// primary.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + paymentId, headers, null).get("status").asText())
				.isEqualTo("INACTIVE");
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/payments/primary", headers, null).get("id").asLong()).isEqualTo(newId);
	}

	@Test
	void deletePaymentThenGetAnswersNotFound() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		long paymentId = createPayment(token, collectionId).get("id").asLong();
		// The read before the delete caches the payment, so the later 404 shows that the delete
		// also reached the cache.
		expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + paymentId, headers(token, collectionId), null);
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/payments/" + paymentId, headers(token, collectionId), null);
		// A deleted payment gives the general not-found code, not the by-user one.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/payments/" + paymentId, headers(token, collectionId), null)
				.get("responseCode").asText()).isEqualTo("PYMT_GET_404");
	}

	@Test
	void deletePaymentPropertyRemovesIt() {
		long businessId = unique();
		long collectionId = createCardCollection(businessId, false);
		String token = userToken(unique(), businessId);
		long paymentId = createPayment(token, collectionId).get("id").asLong();
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/payments/" + paymentId + "/properties/cardType",
				headers(token, collectionId), null);
		// the payment read after the delete saves again
		expect(HttpStatus.OK, HttpMethod.PATCH, "/payments/" + paymentId, headers(token, collectionId), "{\"name\":\"card2\"}");
		// A second property delete after the save must also succeed; both names are then gone
		// while cardNumber stays.
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/payments/" + paymentId + "/properties/cardExpirationMonth",
				headers(token, collectionId), null);
		JsonNode payment = expect(HttpStatus.OK, HttpMethod.GET, "/payments/" + paymentId, headers(token, collectionId), null);
		assertThat(names(payment.get("paymentProperties"))).contains("cardNumber").doesNotContain("cardType", "cardExpirationMonth");
	}

	@Test
	void listPaymentItemsOfPayment() {
		long businessId = unique();
		long collectionId = createCollectionWithProcessor(businessId, "TestPaymentProcessor");
		String token = userToken(unique(), businessId);
		JsonNode payment = createPayment(token, collectionId);
		String path = "/payments/" + payment.get("id") + "/paymentitems?page=1&size=10";
		// A payment without items answers NO_CONTENT; after one item is created, the list holds
		// exactly that item.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, path, headers(token, collectionId), null);
		long itemId = createPaymentItem(token, collectionId, payment, "12.50").get("id").asLong();
		JsonNode items = expect(HttpStatus.OK, HttpMethod.GET, path, headers(token, collectionId), null);
		assertThat(items).hasSize(1);
		assertThat(items.get(0).get("id").asLong()).isEqualTo(itemId);
	}
}
