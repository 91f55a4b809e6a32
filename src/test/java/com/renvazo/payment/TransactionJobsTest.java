/*
 * For each test, builds fresh items through the base class helpers: a new business with a
 * collection, a provider master that names one test processor and carries a supportedOps string, a
 * collection provider, a user token, a payment and a payment item of 100. Requests are JSON
 * strings sent through expect, which is given the status each call must answer with. Replies are
 * read as Jackson trees, so each test passes ids from one reply into the next request's
 * referenceTransactionId property. No test reuses another's items.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Issue 8: transactions (create, patch, get, delete, delete a property) and bulk transactions,
 * called as a user calls them, on items whose provider master names one of the project's test
 * processors.
 */
class TransactionJobsTest extends ServiceTestBase {

	/** A user's payment item worth 100 in a new business whose provider runs the processor. */
	private record Item(HttpHeaders headers, long id, HttpHeaders adminHeaders, long collectionProviderId) {
	}

	private Item item(String processor, String supportedOps) {
		return item(processor, supportedOps, true);
	}

	/**
	 * With activate false a PENDING payment is left pending, which the last case of
	 * allOrNoneBulkReversesWhatWasMade needs.
	 */
	private Item item(String processor, String supportedOps, boolean activate) {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		// supportedOps travels as one string property of the provider master, so "1,2" becomes
		// {"name":"supportedOps","value":"1,2"} and is not split here.
		long collectionProviderId = createCollectionProvider(businessId, collectionId, createProviderMaster(businessId, processor,
				"[{\"name\":\"supportedOps\",\"value\":\"" + supportedOps + "\"}]"));
		String token = userToken(unique(), businessId);
		JsonNode payment = createPayment(token, collectionId);
		// A reply without a status reads as empty text through path, so only a payment answered as
		// PENDING is patched.
		if (activate && "PENDING".equals(payment.path("status").asText())) {
			// the bulk processor's payments start PENDING and take no transactions until activated
			expect(HttpStatus.OK, HttpMethod.PATCH, "/payments/" + payment.get("id"), headers(token, collectionId), "{\"status\":\"ACTIVE\"}");
		}
		// The item's value of 100.0 is the ceiling that valuesOverTheCapAreRefused tests against;
		// the admin headers serve only the collection provider patch.
		return new Item(headers(token, collectionId), createPaymentItem(token, collectionId, payment, "100.0").get("id").asLong(),
				headers(adminToken(businessId), collectionId), collectionProviderId);
	}

	/**
	 * The value goes in bare, so it reads as a JSON number, and a reference becomes a single
	 * referenceTransactionId property holding the id as text. For example, body(7, "AUTH", "40.0",
	 * 3L) gives
	 * {"paymentItemId":7,"type":"AUTH","value":40.0,"properties":[{"name":"referenceTransactionId","value":"3"}]}.
	 * With a null reference the properties key is left out.
	 */
	private static String body(long itemId, String type, String value, Long referenceId) {
		return "{\"paymentItemId\":" + itemId + ",\"type\":\"" + type + "\",\"value\":" + value
				+ (referenceId == null ? "" : ",\"properties\":[{\"name\":\"referenceTransactionId\",\"value\":\"" + referenceId + "\"}]") + "}";
	}

	/**
	 * Demands 201 Created and returns the stored transaction, whose id later requests use as a
	 * reference.
	 */
	private JsonNode create(Item item, String type, String value, Long referenceId) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/transactions", item.headers(), body(item.id(), type, value, referenceId));
	}

	/**
	 * The status is a parameter because the bulk endpoint answers 201, 204, 417 or 424 in these
	 * tests; the transactions are ready-made bodies joined into the array.
	 */
	private JsonNode bulk(HttpStatus status, Item item, boolean allOrNone, String... transactions) {
		return expect(status, HttpMethod.POST, "/bulktransactions", item.headers(),
				"{\"allOrNone\":" + allOrNone + ",\"transactions\":[" + String.join(",", transactions) + "]}");
	}

	private JsonNode itemTransactions(Item item) {
		// size=50 asks for up to fifty per page, enough for the few transactions each test makes
		// on one item.
		return expect(HttpStatus.OK, HttpMethod.GET, "/paymentitems/" + item.id() + "/transactions?size=50", item.headers(), null);
	}

	/**
	 * A missing properties field iterates as empty, so null comes back both when there are no
	 * properties and when none has the name; on duplicate names the first match wins.
	 */
	private static String property(JsonNode transaction, String name) {
		for (JsonNode property : transaction.path("properties")) {
			if (name.equals(property.get("name").asText())) {
				return property.get("value").asText();
			}
		}
		return null;
	}

	/**
	 * Sends the same request as create but expects the given error status, and returns only the
	 * error body's responseCode.
	 */
	private String error(HttpStatus status, Item item, String type, String value, Long referenceId) {
		return expect(status, HttpMethod.POST, "/transactions", item.headers(), body(item.id(), type, value, referenceId))
				.get("responseCode").asText();
	}

	@Test
	void createTransaction() {
		Item item = item("TestPaymentProcessor", "1,2");
		// Each value stays within what it references: PREAUTH 50 of the item's 100, AUTH 40 of the
		// 50, CHARGE 30 of the 40.
		long preauth = create(item, "PREAUTH", "50.0", null).get("id").asLong();
		JsonNode auth = create(item, "AUTH", "40.0", preauth);
		assertThat(auth.get("status").asText()).isEqualTo("SUCCESS");
		JsonNode charge = create(item, "CHARGE", "30.0", auth.get("id").asLong());
		assertThat(charge.get("type").asText()).isEqualTo("CHARGE");
		assertThat(charge.get("status").asText()).isEqualTo("SUCCESS");
		assertThat(charge.get("paymentItemId").asLong()).isEqualTo(item.id());
		// Only AUTH and CHARGE may come back although a PREAUTH exists too, so the pipe in the
		// filter has to act as an or between types.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/paymentitems/" + item.id() + "/transactions?filter=type:AUTH|CHARGE",
				item.headers(), null).findValuesAsText("type")).containsExactlyInAnyOrder("AUTH", "CHARGE");
	}

	/** After the collection provider changes, its cached providers are rebuilt within a transaction request. */
	@Test
	void transactionsAfterCollectionProviderChange() {
		Item item = item("TestPaymentProcessor", "1,2");
		// Patches the merchant property with the admin's headers. The first PREAUTH after it is
		// not checked; the second, also 10 of the item's 100, must succeed.
		expect(HttpStatus.OK, HttpMethod.PATCH, "/collectionproviders/" + item.collectionProviderId(), item.adminHeaders(),
				"{\"properties\":[{\"name\":\"merchant\",\"value\":\"m2\"}]}");
		create(item, "PREAUTH", "10.0", null);
		assertThat(create(item, "PREAUTH", "10.0", null).get("status").asText()).isEqualTo("SUCCESS");
	}

	@Test
	void patchTransaction() {
		// The bulk processor's CHARGE comes back PENDING; item() already activated the payment, so
		// the charge is accepted.
		Item item = item("TestBulkTransactionPaymentProcessor", "4");
		JsonNode charge = create(item, "CHARGE", "20.0", null);
		assertThat(charge.get("status").asText()).isEqualTo("PENDING");
		// One patch sets the status, the response fields and a new settlement property. A PENDING
		// transaction may be moved to SUCCESS this way, unlike the FAILED one in
		// processorAnswersAndSupportedOps.
		JsonNode patched = expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + charge.get("id"), item.headers(),
				"{\"status\":\"SUCCESS\",\"responseCode\":\"NONE\",\"responseMessage\":\"settled\","
						+ "\"properties\":[{\"name\":\"settlement\",\"value\":\"s1\"}]}");
		assertThat(patched.get("status").asText()).isEqualTo("SUCCESS");
		assertThat(patched.get("responseMessage").asText()).isEqualTo("settled");
		assertThat(patched.get("properties").findValuesAsText("name")).contains("settlement");
	}

	@Test
	void getTransaction() {
		Item item = item("TestPaymentProcessor", "1,2");
		JsonNode credit = create(item, "CREDIT", "10.0", null);
		JsonNode found = expect(HttpStatus.OK, HttpMethod.GET, "/transactions/" + credit.get("id"), item.headers(), null);
		assertThat(found.get("type").asText()).isEqualTo("CREDIT");
		// isEqualByComparingTo ignores scale, so 10, 10.0 and 10.00 all pass.
		assertThat(found.get("value").decimalValue()).isEqualByComparingTo("10");
		// Long.MAX_VALUE serves as an id far beyond any created one, so the call reaches the
		// not-found answer.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/transactions/" + Long.MAX_VALUE, item.headers(), null)
				.get("responseCode").asText()).isEqualTo("TRANS_GET_404");
	}

	@Test
	void deleteTransactionAndProperty() {
		Item item = item("TestPaymentProcessor", "1,2");
		String path = "/transactions/" + create(item, "PREAUTH", "10.0", null).get("id");
		// The note property is added by patch, removed by name with 204, and a GET then shows no
		// property named note.
		expect(HttpStatus.OK, HttpMethod.PATCH, path, item.headers(), "{\"properties\":[{\"name\":\"note\",\"value\":\"n1\"}]}");
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, path + "/properties/note", item.headers(), null);
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, path, item.headers(), null).findValuesAsText("name")).doesNotContain("note");
		// Once the transaction is deleted, a GET on the same path must answer 404.
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, path, item.headers(), null);
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, path, item.headers(), null);
	}

	/** Which reference each type needs, and the errors for a wrong or foreign one. */
	@Test
	void referencesAreChecked() {
		Item item = item("TestPaymentProcessor", "1,2");
		long preauth = create(item, "PREAUTH", "50.0", null).get("id").asLong();
		// A missing reference gets the not-found code REF_TRANS_ID_GET_404, not a 400.
		assertThat(error(HttpStatus.NOT_FOUND, item, "AUTH", "10.0", null)).isEqualTo("REF_TRANS_ID_GET_404");
		long auth = create(item, "AUTH", "50.0", preauth).get("id").asLong();
		// Pointing a CHARGE at the PREAUTH is refused with INVALID_REF_TRANS_400, while the next
		// CHARGE, which references the AUTH, is accepted.
		assertThat(error(HttpStatus.BAD_REQUEST, item, "CHARGE", "10.0", preauth)).isEqualTo("INVALID_REF_TRANS_400");
		long charge = create(item, "CHARGE", "30.0", auth).get("id").asLong();
		assertThat(create(item, "REFUND", "30.0", charge).get("status").asText()).isEqualTo("SUCCESS");
		// CANCELAUTH of 20 succeeds on the 50 AUTH, of which 30 was charged; RETRIEVE is then sent
		// with value 0.
		assertThat(create(item, "CANCELAUTH", "20.0", auth).get("status").asText()).isEqualTo("SUCCESS");
		assertThat(create(item, "RETRIEVE", "0", charge).get("status").asText()).isEqualTo("SUCCESS");
		Item other = item("TestPaymentProcessor", "1,2");
		// The second item lives in another business; reusing the first item's PREAUTH is refused
		// with DIFFERENT_PAYITMID_400.
		assertThat(error(HttpStatus.BAD_REQUEST, other, "AUTH", "10.0", preauth)).isEqualTo("DIFFERENT_PAYITMID_400");
	}

	/** Each capped type against what the item or its reference still allows. */
	@Test
	void valuesOverTheCapAreRefused() {
		Item item = item("TestPaymentProcessor", "1,2");
		// 100.01 is one cent over the item's 100.
		assertThat(error(HttpStatus.BAD_REQUEST, item, "PREAUTH", "100.01", null)).isEqualTo("PREAUTH_AMT_EXCEED_400");
		long preauth = create(item, "PREAUTH", "60.0", null).get("id").asLong();
		// 40.01 alone is under 100, but with the 60 already preauthorised the total is 100.01, so
		// earlier PREAUTHs count against the cap.
		assertThat(error(HttpStatus.BAD_REQUEST, item, "PREAUTH", "40.01", null)).isEqualTo("PREAUTH_AMT_EXCEED_400");
		assertThat(error(HttpStatus.BAD_REQUEST, item, "AUTH", "60.01", preauth)).isEqualTo("AUTH_AMT_EXCEED_400");
		// A value equal to the referenced 60 is accepted, so the bound is inclusive; 60.01 above
		// was not.
		long auth = create(item, "AUTH", "60.0", preauth).get("id").asLong();
		assertThat(error(HttpStatus.BAD_REQUEST, item, "CHARGE", "60.01", auth)).isEqualTo("CHARGE_AMT_EXCEED_400");
		assertThat(error(HttpStatus.BAD_REQUEST, item, "CANCELAUTH", "60.01", auth)).isEqualTo("CANCEL_AUTH_AMT_EXCEED_400");
		// CREDIT and DIRECT_CHARGE are measured against the item's 100, not against the PREAUTH or
		// AUTH.
		assertThat(error(HttpStatus.BAD_REQUEST, item, "CREDIT", "100.01", null)).isEqualTo("CREDIT_AMT_EXCEED_400");
		assertThat(error(HttpStatus.BAD_REQUEST, item, "DIRECT_CHARGE", "100.01", null)).isEqualTo("DIRECT_CHARGE_AMT_EXCEED_400");
		// Exactly 100 still succeeds although 60 is preauthorised and authorised, so those amounts
		// do not reduce what a DIRECT_CHARGE may take.
		assertThat(create(item, "DIRECT_CHARGE", "100.0", null).get("status").asText()).isEqualTo("SUCCESS");
	}

	/** The stored status follows the processor's answer; supportedOps entries match whole. */
	@Test
	void processorAnswersAndSupportedOps() {
		// This processor answers the CHARGE as a failure. The charge is stored FAILED with
		// responseCode FAILURE, and a later patch to SUCCESS is refused.
		Item failing = item("TestFailTransactionPaymentProcessor", "4");
		JsonNode failed = create(failing, "CHARGE", "10.0", null);
		assertThat(failed.get("status").asText()).isEqualTo("FAILED");
		assertThat(failed.get("responseCode").asText()).isEqualTo("FAILURE");
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, "/transactions/" + failed.get("id"), failing.headers(),
				"{\"status\":\"SUCCESS\"}").get("responseCode").asText()).isEqualTo("INVALID_TRANS_400");
		// "14" lists RETRIEVE only, so a CHARGE (4) is refused rather than sent on
		assertThat(error(HttpStatus.NOT_IMPLEMENTED, item("TestBulkTransactionPaymentProcessor", "14"), "CHARGE", "10.0", null))
				.isEqualTo("TRANS_GET_501");
		// "10,12" holds neither AUTH (1) nor CHARGE (4)
		assertThat(error(HttpStatus.NOT_IMPLEMENTED, item("TestFailTransactionPaymentProcessor", "10,12"), "AUTH", "10.0", null))
				.isEqualTo("TRANS_GET_501");
		// without PREAUTH and AUTH, a loyalty PREAUTH falls back to a CHARGE
		assertThat(create(item("TestLoyaltyPaymentProcessor", "4,5"), "PREAUTH", "10.0", null).get("type").asText()).isEqualTo("CHARGE");
	}

	@Test
	void createBulkTransactions() {
		Item item = item("TestPaymentProcessor", "1,2");
		// With allOrNone false, two valid entries get a 201 and results listed in request order.
		JsonNode created = bulk(HttpStatus.CREATED, item, false, body(item.id(), "PREAUTH", "10.0", null), body(item.id(), "CREDIT", "5.0", null));
		assertThat(created.findValuesAsText("status")).containsExactly("SUCCESS", "SUCCESS");
		JsonNode first = expect(HttpStatus.OK, HttpMethod.GET, "/transactions/" + created.get(0).get("id"), item.headers(), null);
		// JsonNode's text for a numeric id is its digits, so the expected value reads like
		// [41,42], with the ids in request order.
		assertThat(property(first, "bulkSiblingTransaction")).isEqualTo("[" + created.get(0).get("id") + "," + created.get(1).get("id") + "]");
	}

	/** All or none: what was made is reversed, the failure and the rest are reported. */
	@Test
	void allOrNoneBulkReversesWhatWasMade() {
		Item item = item("TestPaymentProcessor", "1,2");
		long preauth = create(item, "PREAUTH", "50.0", null).get("id").asLong();
		// The third entry, a CHARGE with no reference, fails. The answer lists six entries: the
		// two made ones, their reversals in the same order, then the failed CHARGE and the
		// remaining CREDIT.
		JsonNode result = bulk(HttpStatus.EXPECTATION_FAILED, item, true, body(item.id(), "PREAUTH", "10.0", null),
				body(item.id(), "AUTH", "40.0", preauth), body(item.id(), "CHARGE", "10.0", null), body(item.id(), "CREDIT", "5.0", null));
		assertThat(result.findValuesAsText("type")).containsExactly("PREAUTH", "AUTH", "CANCELPREAUTH", "CANCELAUTH", "CHARGE", "CREDIT");
		// Indices 2 and 3 must be the successful CANCELPREAUTH and CANCELAUTH that reference
		// entries 0 and 1.
		assertReversed(result, 2);
		assertThat(result.get(4).get("responseCode").asText()).isEqualTo("REF_TRANS_ID_GET_404");
		// charges made without a reference are refunded each with its own value
		Item loyalty = item("TestLoyaltyPaymentProcessor", "4,5");
		// The third charge of 90 is the one listed last; 10 + 20 + 90 would total 120 against the
		// item's 100.
		result = bulk(HttpStatus.EXPECTATION_FAILED, loyalty, true, body(loyalty.id(), "CHARGE", "10.0", null),
				body(loyalty.id(), "CHARGE", "20.0", null), body(loyalty.id(), "CHARGE", "90.0", null));
		assertThat(result.findValuesAsText("type")).containsExactly("CHARGE", "CHARGE", "REFUND", "REFUND", "CHARGE");
		assertReversed(result, 2);
		assertThat(result.get(2).get("value").decimalValue()).isEqualByComparingTo("10");
		assertThat(result.get(3).get("value").decimalValue()).isEqualByComparingTo("20");
		// a payment still pending fails the bulk as such
		Item pendingPayment = item("TestBulkTransactionPaymentProcessor", "4", false);
		assertThat(bulk(HttpStatus.FAILED_DEPENDENCY, pendingPayment, false, body(pendingPayment.id(), "CHARGE", "10.0", null))
				.get(0).get("responseCode").asText()).isEqualTo("PYMT_STATUS_PENDING_409");
	}

	/** The first count entries are made, and each of the next count is their successful reversal. */
	private static void assertReversed(JsonNode result, int count) {
		// Entry count + i must reverse entry i: for count 2, entry 2 points to 0 and entry 3
		// points to 1.
		for (int i = 0; i < count; i++) {
			assertThat(result.get(count + i).get("status").asText()).isEqualTo("SUCCESS");
			assertThat(property(result.get(count + i), "referenceTransactionId")).isEqualTo(result.get(i).get("id").asText());
		}
	}

	/** Pending bulk transactions know their siblings, and all-or-none reverses them too. */
	@Test
	void pendingBulkTransactions() {
		Item item = item("TestBulkTransactionPaymentProcessor", "1,4,5");
		// Here an AUTH without a reference is created, unlike on TestPaymentProcessor in
		// referencesAreChecked.
		long auth = create(item, "AUTH", "100.0", null).get("id").asLong();
		// A 204 reply holds no ids, so the two charges are found by listing the item's
		// transactions and keeping the PENDING ones.
		bulk(HttpStatus.NO_CONTENT, item, false, body(item.id(), "CHARGE", "10.0", auth), body(item.id(), "CHARGE", "20.0", auth));
		List<JsonNode> pending = new ArrayList<>();
		itemTransactions(item).forEach(t -> {
			if ("PENDING".equals(t.get("status").asText())) {
				pending.add(t);
			}
		});
		assertThat(pending).hasSize(2);
		// The listing order is not relied on, so the sibling list may name the two ids in either
		// order.
		String siblings = "[" + pending.get(0).get("id") + "," + pending.get(1).get("id") + "]";
		assertThat(pending).allSatisfy(t -> assertThat(property(t, "bulkSiblingTransaction")).isIn(siblings,
				"[" + pending.get(1).get("id") + "," + pending.get(0).get("id") + "]"));
		// Each pending charge is settled to SUCCESS before the next bulk.
		for (JsonNode t : pending) {
			assertThat(expect(HttpStatus.OK, HttpMethod.PATCH, "/transactions/" + t.get("id"), item.headers(), "{\"status\":\"SUCCESS\"}")
					.get("status").asText()).isEqualTo("SUCCESS");
		}
		// All or none again against the 100 AUTH: 10 and 20 are charged already, 30 more makes 60,
		// and 90 more would make 150. The item's list must then hold exactly one REFUND.
		bulk(HttpStatus.NO_CONTENT, item, true, body(item.id(), "CHARGE", "30.0", auth), body(item.id(), "CHARGE", "90.0", auth));
		assertThat(itemTransactions(item).findValuesAsText("type")).containsOnlyOnce("REFUND");
	}
}
