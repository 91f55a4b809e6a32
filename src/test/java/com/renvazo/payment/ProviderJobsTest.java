/*
 * Drives the provider admin endpoints over HTTP against the running service. It covers provider
 * masters, which belong to no collection, and collection providers, each tied to one master and
 * one collection. Each test gets a new business from its own instance, plus a new collection and
 * master from the setup method, so lists and conflicts see only that test's data. Tests check both
 * the answer to a change and a later read. They also check the response codes and field errors the
 * service gives for invalid, forbidden and unknown requests.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Jobs on /providermasters (called by a payment admin, no collection) and on /collectionproviders
 * (called by the payment admin of the collection's business, in its collection).
 */
class ProviderJobsTest extends ServiceTestBase {

	/**
	 * These are the setup master's two properties; the patch and delete tests check merging, order
	 * and removal against these names and values.
	 */
	private static final String PROPS = "[{\"name\":\"p1\",\"value\":\"v1\"},{\"name\":\"p2\",\"value\":\"v2\"}]";

	/**
	 * By default JUnit builds a new instance for each test method, so each test gets a business id
	 * of its own.
	 */
	private final long business = unique();
	/**
	 * This field and the next ones are set in the setup method, not here, because creating through
	 * the service needs the autowired rest template, which is not yet injected while field
	 * initializers run; pmAdmin only calls static helpers, so it can be built here.
	 */
	private long collectionId;
	/** The business's payment admin, without a collection header. */
	private final HttpHeaders pmAdmin = headers(adminToken(business), null);
	/** The business's payment admin in its collection. */
	private HttpHeaders admin;
	private long masterId;

	/**
	 * Runs before each test. It makes a new collection, binds the admin headers to it, and creates
	 * a master of the test processor whose cardNumber attribute the base helper marks not
	 * updatable.
	 */
	@BeforeEach
	void collectionAndMaster() {
		collectionId = createCollection(business);
		admin = headers(adminToken(business), collectionId);
		masterId = createProviderMaster(business, "TestPaymentProcessor", PROPS);
	}

	/**
	 * Maps a body's properties array from name to value in the order the service returned it, so
	 * containsExactly also checks that order.
	 */
	private static Map<String, String> properties(JsonNode body) {
		return entries(body.get("properties"), "value");
	}

	/**
	 * Reads a master and asserts 200, so calling it before a change also checks that the master
	 * exists.
	 */
	private JsonNode master(long id) {
		return expect(HttpStatus.OK, HttpMethod.GET, "/providermasters/" + id, pmAdmin, null);
	}

	/** Whether the list of all provider masters, read page by page, holds the id. */
	private boolean listed(long id) {
		// Pages start at 1. The loop ends only on a page that holds the id, or on a page with no
		// body, which is what the service returns past the last page (204).
		for (int page = 1;; page++) {
			JsonNode masters = call(HttpMethod.GET, "/providermasters?page=" + page + "&size=100", pmAdmin, null).getBody();
			if (masters == null) {
				return false;
			}
			// findValues searches the whole page tree, so any field named id, at any depth, is
			// compared.
			if (masters.findValues("id").stream().anyMatch(v -> v.asLong() == id)) {
				return true;
			}
		}
	}

	/**
	 * Reads a collection provider through the admin headers bound to the test's collection,
	 * asserting 200.
	 */
	private JsonNode provider(long id) {
		return expect(HttpStatus.OK, HttpMethod.GET, "/collectionproviders/" + id, admin, null);
	}

	@Test
	void createProviderMaster() {
		// A unique name, so it does not repeat the name of a master from another test.
		String name = "master" + unique();
		JsonNode created = expect(HttpStatus.CREATED, HttpMethod.POST, "/providermasters", pmAdmin,
				"{\"name\":\"" + name + "\",\"currencyType\":\"NONCASH\",\"supportedTypes\":[{\"type\":\"CREDITCARD\"}],"
						+ "\"processorClassName\":\"com.renvazo.payment.processor.TestPaymentProcessor\","
						+ "\"attributes\":[{\"name\":\"cardNumber\",\"type\":\"SCRUB\",\"updatable\":true,\"encrypted\":false}],"
						+ "\"properties\":" + PROPS + "}");
		assertThat(created.get("id").asLong()).isPositive();
		assertThat(created.get("name").asText()).isEqualTo(name);
		assertThat(created.get("supportedTypes").get(0).get("type").asText()).isEqualTo("CREDITCARD");
		// The attribute array read as name to type: only cardNumber, with SCRUB.
		assertThat(entries(created.get("attributes"), "type")).containsExactly(Map.entry("cardNumber", "SCRUB"));
		assertThat(properties(created)).containsExactly(Map.entry("p1", "v1"), Map.entry("p2", "v2"));

		// A body with only a currency type lacks three required fields, and each field error names
		// its field with the providerMaster prefix.
		JsonNode invalid = expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/providermasters", pmAdmin, "{\"currencyType\":\"NONCASH\"}");
		assertThat(invalid.get("validationErrors").get("fieldErrors").findValuesAsText("field")).containsExactlyInAnyOrder(
				"providerMaster.name", "providerMaster.supportedTypes", "providerMaster.processorClassName");
	}

	@Test
	void getProviderMaster() {
		assertThat(master(masterId).get("id").asLong()).isEqualTo(masterId);
		// Long.MAX_VALUE serves as an id that no created master is expected to have.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/providermasters/" + Long.MAX_VALUE, pmAdmin, null)
				.get("responseCode").asText()).isEqualTo("PRVDMSTR_GET_404");
	}

	@Test
	void listProviderMasters() {
		// The setup master ensures the first page holds at least one entry, and size 10 caps it.
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/providermasters?page=1&size=10", pmAdmin, null).size()).isBetween(1, 10);
		assertThat(listed(masterId)).isTrue();
		// a page past the last one holds none
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/providermasters?page=10000000&size=100", pmAdmin, null);
	}

	@Test
	void patchProviderMaster() {
		// The master and the list are read once before the change, so the checks after it cover
		// data that was already read, not just a first read.
		master(masterId);
		assertThat(listed(masterId)).isTrue();
		JsonNode patched = expect(HttpStatus.OK, HttpMethod.PATCH, "/providermasters/" + masterId, pmAdmin,
				"{\"name\":\"renamed\",\"properties\":[{\"name\":\"p1\",\"value\":\"new\"},{\"name\":\"p3\",\"value\":\"v3\"}],"
						+ "\"attributes\":[{\"name\":\"expiry\",\"type\":\"SAVE\",\"updatable\":true}]}");
		// Checks both the PATCH answer and a new GET. Properties merge by name: p1 takes the new
		// value, p2 is kept and p3 is appended. The new expiry attribute follows cardNumber, and
		// the name is replaced.
		for (JsonNode master : new JsonNode[] { patched, master(masterId) }) {
			assertThat(master.get("name").asText()).isEqualTo("renamed");
			assertThat(properties(master))
					.containsExactly(Map.entry("p1", "new"), Map.entry("p2", "v2"), Map.entry("p3", "v3"));
			assertThat(entries(master.get("attributes"), "type"))
					.containsExactly(Map.entry("cardNumber", "SCRUB"), Map.entry("expiry", "SAVE"));
		}
	}

	@Test
	void deleteProviderMaster() {
		master(masterId);
		assertThat(listed(masterId)).isTrue();
		// After the delete, the master is gone both from GET by id and from every page of the
		// list.
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/providermasters/" + masterId, pmAdmin, null);
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/providermasters/" + masterId, pmAdmin, null);
		assertThat(listed(masterId)).isFalse();
	}

	@Test
	void deleteProviderMasterProperty() {
		master(masterId);
		// Deleting one property by name leaves the others, so of p1 and p2 only p2 remains.
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/providermasters/" + masterId + "/properties/p1", pmAdmin, null);
		assertThat(properties(master(masterId))).containsExactly(Map.entry("p2", "v2"));
	}

	@Test
	void providerMasterRulesAndErrors() {
		// only a payment admin may call
		expect(HttpStatus.FORBIDDEN, HttpMethod.GET, "/providermasters/" + masterId, headers(userToken(1, unique()), null), null);
		// supported types must not be empty
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/providermasters", pmAdmin,
				"{\"name\":\"m" + unique() + "\",\"currencyType\":\"NONCASH\",\"supportedTypes\":[],\"processorClassName\":\"x\"}")
				.get("responseCode").asText()).isEqualTo("EMPTY_TYPES_400");
		// id and currency type cannot be patched; nor can the type of an attribute marked not updatable
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, "/providermasters/" + masterId, pmAdmin,
				"{\"id\":1,\"currencyType\":\"CASH\"}").get("validationErrors").get("fieldErrors").findValuesAsText("code"))
				.containsExactlyInAnyOrder("ReadOnly", "NotUpdatable");
		// The setup master's cardNumber attribute is not updatable, so changing its type is
		// refused; patchProviderMaster can add an attribute only because expiry is new.
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, "/providermasters/" + masterId, pmAdmin,
				"{\"attributes\":[{\"name\":\"cardNumber\",\"type\":\"SAVE\"}]}").get("responseCode").asText())
				.isEqualTo("PRVDMSTR_CANT_UPDATE_ATR_TYPE_400");
		// The refused patch leaves the attribute unchanged.
		assertThat(entries(master(masterId).get("attributes"), "type")).containsExactly(Map.entry("cardNumber", "SCRUB"));
		// unknown property, unknown master
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.DELETE, "/providermasters/" + masterId + "/properties/none", pmAdmin, null)
				.get("responseCode").asText()).isEqualTo("PROP_GET_404");
		// An unknown master gives 404 for PATCH and DELETE, just as it does for GET.
		expect(HttpStatus.NOT_FOUND, HttpMethod.PATCH, "/providermasters/" + Long.MAX_VALUE, pmAdmin, "{\"name\":\"x\"}");
		expect(HttpStatus.NOT_FOUND, HttpMethod.DELETE, "/providermasters/" + Long.MAX_VALUE, pmAdmin, null);
	}

	@Test
	void createCollectionProvider() {
		// The body names only the master; the collectionId in the answer comes from the
		// x-collection-id header in the admin headers.
		JsonNode created = expect(HttpStatus.CREATED, HttpMethod.POST, "/collectionproviders", admin,
				"{\"providerMasterId\":" + masterId + ",\"properties\":[{\"name\":\"merchant\",\"value\":\"m1\"}]}");
		assertThat(created.get("collectionId").asLong()).isEqualTo(collectionId);
		assertThat(created.get("providerMasterId").asLong()).isEqualTo(masterId);
		assertThat(properties(created)).containsExactly(Map.entry("merchant", "m1"));

		// A provider for an unknown master fails with the master lookup's own code, the same code
		// a GET of that master gives.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.POST, "/collectionproviders", admin,
				"{\"providerMasterId\":" + Long.MAX_VALUE + ",\"properties\":[]}").get("responseCode").asText())
				.isEqualTo("PRVDMSTR_GET_404");
	}

	@Test
	void getCollectionProvider() {
		// The base helper gives every new provider the property merchant with the value m1.
		long id = createCollectionProvider(business, collectionId, masterId);
		JsonNode provider = provider(id);
		assertThat(provider.get("id").asLong()).isEqualTo(id);
		assertThat(properties(provider)).containsExactly(Map.entry("merchant", "m1"));
	}

	@Test
	void listCollectionProviders() {
		// The collection is new in each test, so its list is empty (204) until one provider is
		// made, and then it holds just that id.
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/collectionproviders?page=1&size=10", admin, null);
		long id = createCollectionProvider(business, collectionId, masterId);
		JsonNode list = expect(HttpStatus.OK, HttpMethod.GET, "/collectionproviders?page=1&size=10", admin, null);
		assertThat(list.findValuesAsText("id")).containsExactly(String.valueOf(id));
	}

	@Test
	void patchCollectionProvider() {
		long id = createCollectionProvider(business, collectionId, masterId);
		provider(id);
		JsonNode patched = expect(HttpStatus.OK, HttpMethod.PATCH, "/collectionproviders/" + id, admin,
				"{\"properties\":[{\"name\":\"merchant\",\"value\":\"m2\"},{\"name\":\"terminal\",\"value\":\"t1\"}]}");
		// Patched properties merge by name: merchant changes to m2 and terminal is added after it,
		// and the new GET shows the same.
		assertThat(properties(patched)).containsExactly(Map.entry("merchant", "m2"), Map.entry("terminal", "t1"));
		assertThat(properties(provider(id))).containsExactly(Map.entry("merchant", "m2"), Map.entry("terminal", "t1"));
	}

	@Test
	void deleteCollectionProvider() {
		long id = createCollectionProvider(business, collectionId, masterId);
		provider(id);
		// a payment that the processor refuses still caches the collection's providers
		HttpHeaders user = headers(userToken(unique(), business), collectionId);
		String payment = "{\"type\":\"CREDITCARD\",\"name\":\"card\",\"billingAddress\":" + BILLING_ADDRESS + ",\"paymentProperties\":" + CARD + "}";
		// The replace changes the billing zipcode, the only 12345 in the body, and the test
		// processor refuses that payment with 417. It runs before the delete, so the final request
		// shows that what this earlier payment looked up does not outlive the delete.
		expect(HttpStatus.EXPECTATION_FAILED, HttpMethod.POST, "/payments", user, payment.replace("12345", "00000"));
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/collectionproviders/" + id, admin, null);
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collectionproviders/" + id, admin, null);
		expect(HttpStatus.NO_CONTENT, HttpMethod.GET, "/collectionproviders?page=1&size=10", admin, null);
		// With no provider left, the same valid payment fails with 404 and the code for a
		// collection that has no providers.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.POST, "/payments", user, payment).get("responseCode").asText())
				.isEqualTo("NO_COLPRV_FOR_COL_404");
	}

	@Test
	void deleteCollectionProviderProperty() {
		long id = createCollectionProvider(business, collectionId, masterId);
		provider(id);
		expect(HttpStatus.NO_CONTENT, HttpMethod.DELETE, "/collectionproviders/" + id + "/properties/merchant", admin, null);
		// merchant was the only property, so none remain.
		assertThat(properties(provider(id))).isEmpty();
	}

	/** A provider is reached only through its own collection, also when it is cached. */
	@Test
	void providerIsScopedToItsCollection() {
		long id = createCollectionProvider(business, collectionId, masterId);
		// Same business and same admin token; only the collection header differs, pointing at a
		// second new collection.
		HttpHeaders other = headers(adminToken(business), createCollection(business));
		String path = "/collectionproviders/" + id;
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, path, other, null);
		expect(HttpStatus.NOT_FOUND, HttpMethod.PATCH, path, other, "{\"properties\":[{\"name\":\"merchant\",\"value\":\"x\"}]}");
		expect(HttpStatus.NOT_FOUND, HttpMethod.DELETE, path + "/properties/merchant", other, null);
		expect(HttpStatus.NOT_FOUND, HttpMethod.DELETE, path, other, null);
		// None of the refused calls changed the provider, which still holds merchant m1.
		assertThat(properties(provider(id))).containsExactly(Map.entry("merchant", "m1"));
	}

	@Test
	void collectionProviderRulesAndErrors() {
		// This provider is the one the second POST collides with, the one the PATCH targets, and
		// the one the final read checks is unchanged.
		long id = createCollectionProvider(business, collectionId, masterId);
		// one provider per master in a collection
		assertThat(expect(HttpStatus.CONFLICT, HttpMethod.POST, "/collectionproviders", admin,
				"{\"providerMasterId\":" + masterId + "}").get("responseCode").asText()).isEqualTo("COLPRV_PRVID_GET_409");
		// the master of a provider cannot be patched
		assertThat(expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, "/collectionproviders/" + id, admin,
				"{\"providerMasterId\":" + masterId + "}").get("validationErrors").get("fieldErrors").findValuesAsText("field"))
				.containsExactly("collectionProvider.providerMasterId");
		// An unknown property name on an existing provider gives the same code as it does on a
		// master.
		assertThat(expect(HttpStatus.NOT_FOUND, HttpMethod.DELETE, "/collectionproviders/" + id + "/properties/none", admin, null)
				.get("responseCode").asText()).isEqualTo("PROP_GET_404");
		// a user without the privileges, and an admin of another business
		expect(HttpStatus.FORBIDDEN, HttpMethod.GET, "/collectionproviders/" + id, headers(userToken(1, business), collectionId), null);
		// An admin of another business is refused with 403 even with this collection's header, not
		// with 404 as for another collection of the same business.
		expect(HttpStatus.FORBIDDEN, HttpMethod.DELETE, "/collectionproviders/" + id, headers(adminToken(unique()), collectionId), null);
		// The refused DELETE left the provider and its property in place.
		assertThat(properties(provider(id))).containsExactly(Map.entry("merchant", "m1"));
	}
}
