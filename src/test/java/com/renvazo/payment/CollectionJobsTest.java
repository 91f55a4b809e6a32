/*
 * Drives the collection endpoints over HTTP and checks status codes, response codes and returned
 * JSON for create, read, search, update, property replace and patch, and the attribute catalogue.
 * Each test starts from a fresh businessId from unique(), so counts and name searches only see
 * collections that test made. Most calls go through expect, which is given the status the call
 * must return and yields the response body; property wraps the single-property read.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Collections, their properties and the attribute catalogue, called through the service's endpoints.
 * No test leaves RECONCILE_TRANSACTION at "true", so the reconciliation scheduler skips these
 * collections.
 */
class CollectionJobsTest extends ServiceTestBase {

	/**
	 * These are fully qualified validator class names used as property values; tests switch a
	 * property between the two to see a write take effect.
	 */
	private static final String DEFAULT_VALIDATOR = "com.renvazo.payment.validation.DefaultConstraintValidator";
	private static final String CREATE_PAYMENT_VALIDATOR = "com.renvazo.payment.validation.payment.CreatePaymentValidator";

	/**
	 * Reads one property as the business's admin, with no collection id in the headers; the GET
	 * must answer 200.
	 */
	private JsonNode property(long businessId, long collectionId, String name) {
		return expect(HttpStatus.OK, HttpMethod.GET, "/collections/" + collectionId + "/properties/" + name
				+ "?businessId=" + businessId, headers(adminToken(businessId), null), null);
	}

	@Test
	void createCollection() {
		long businessId = unique();
		String name = "collection" + unique();
		// One set of admin headers serves every call in this test, including the conflict and
		// validation cases.
		HttpHeaders headers = headers(adminToken(businessId), null);
		// Sends one catalogue property with a value and one name outside the catalogue, which the
		// assertions below expect to be dropped.
		JsonNode created = expect(HttpStatus.CREATED, HttpMethod.POST, "/collections?businessId=" + businessId, headers,
				"{\"name\":\"" + name + "\",\"description\":\"first\",\"properties\":[{\"name\":\"CreatePaymentValidator\","
						+ "\"value\":\"" + DEFAULT_VALIDATOR + "\"},{\"name\":\"NotInCatalogue\",\"value\":\"x\"}]}");
		assertThat(created.get("id").asLong()).isPositive();
		assertThat(created.get("businessId").asLong()).isEqualTo(businessId);
		// A new collection starts ACTIVE even though the request gives no status.
		assertThat(created.get("status").asText()).isEqualTo("ACTIVE");
		// One property per catalogue attribute: the given value kept, the others at their defaults.
		JsonNode catalogue = expect(HttpStatus.OK, HttpMethod.GET, "/collections/properties", headers, null);
		// Exact name equality means NotInCatalogue was dropped and no attribute appears twice.
		assertThat(names(created.get("properties"))).containsExactlyInAnyOrderElementsOf(names(catalogue));
		Map<String, String> values = entries(created.get("properties"), "value");
		// FindPaymentValidator was not sent, so its value shows the default that was filled in.
		assertThat(values).containsEntry("CreatePaymentValidator", DEFAULT_VALIDATOR)
				.containsEntry("FindPaymentValidator", DEFAULT_VALIDATOR).containsEntry("RECONCILE_TRANSACTION", "false");

		// Only the case differs from the first name, yet the answer is 409, so names within a
		// business are compared ignoring case.
		JsonNode conflict = expect(HttpStatus.CONFLICT, HttpMethod.POST, "/collections?businessId=" + businessId, headers,
				"{\"name\":\"" + name.toUpperCase() + "\",\"description\":\"second\"}");
		assertThat(conflict.get("responseCode").asText()).isEqualTo("PYMT_COL_EXISTS_409");

		// Sending the same property name twice is refused with a field error from the
		// DuplicateEntry constraint on the request's properties.
		JsonNode invalid = expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/collections?businessId=" + businessId,
				headers, "{\"name\":\"collection" + unique() + "\",\"description\":\"dup\",\"properties\":["
						+ "{\"name\":\"RECONCILE_TRANSACTION\",\"value\":\"false\"},{\"name\":\"RECONCILE_TRANSACTION\",\"value\":\"false\"}]}");
		JsonNode fieldError = invalid.get("validationErrors").get("fieldErrors").get(0);
		// The error is reported against collection.properties, the request's property list.
		assertThat(fieldError.get("field").asText()).isEqualTo("collection.properties");
		assertThat(fieldError.get("code").asText()).isEqualTo("DuplicateEntry");
		assertThat(fieldError.get("message").asText()).isEqualTo("Property names must be unique.");
	}

	@Test
	void getCollection() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		JsonNode found = expect(HttpStatus.OK, HttpMethod.GET, "/collections/" + collectionId + "?businessId=" + businessId,
				headers(adminToken(businessId), null), null);
		assertThat(found.get("id").asLong()).isEqualTo(collectionId);
		assertThat(found.get("description").asText()).isEqualTo("test collection");

		// An offset of a million is assumed to name no existing collection.
		long unknownId = collectionId + 1_000_000;
		// The lookup uses a super admin token, and the answer is still 404 with PYMT_COL_404.
		JsonNode missing = expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collections/" + unknownId + "?businessId="
				+ businessId, headers(superAdminToken(businessId), null), null);
		// The message wraps the id as "Collection ... not found.", checked only by its two ends.
		assertThat(missing.get("responseCode").asText()).isEqualTo("PYMT_COL_404");
		assertThat(missing.get("responseMessage").asText()).startsWith("Collection ").endsWith(" not found.");
	}

	@Test
	void findCollections() {
		long businessId = unique();
		HttpHeaders headers = headers(adminToken(businessId), null);
		long first = createCollection(businessId);
		createCollection(businessId);
		// The generated name is read back so the filter below can search for it.
		String name = expect(HttpStatus.OK, HttpMethod.GET, "/collections/" + first + "?businessId=" + businessId,
				headers, null).get("name").asText();

		// Filter terms are name:value pairs joined by commas. The name is upper-cased to show the
		// match ignores case, and page=1 is the first page.
		JsonNode page = expect(HttpStatus.OK, HttpMethod.GET, "/collections?businessId=" + businessId + "&filter=name:"
				+ name.toUpperCase() + ",status:ACTIVE&page=1&size=10", headers, null);
		// Only the first collection carries that name, so there is one result and totalCount is 1.
		assertThat(page.get("collections")).hasSize(1);
		assertThat(page.get("collections").get(0).get("id").asLong()).isEqualTo(first);
		assertThat(page.get("pageableInfo").get("totalCount").asLong()).isEqualTo(1);

		// A search with no matches answers 404 with PYMTS_COL_404 rather than an empty page.
		JsonNode none = expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collections?businessId=" + businessId
				+ "&filter=status:INACTIVE&page=1&size=10", headers, null);
		assertThat(none.get("responseCode").asText()).isEqualTo("PYMTS_COL_404");
		// an IN term of statuses
		assertThat(expect(HttpStatus.OK, HttpMethod.GET, "/collections?businessId=" + businessId + "&filter=status:INACTIVE|ACTIVE",
				headers, null).get("pageableInfo").get("totalCount").asLong()).isEqualTo(2);
	}

	@Test
	void updateCollection() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		HttpHeaders headers = headers(adminToken(businessId), null);
		String name = "renamed" + unique();
		// Sends a single property; the result must show both the new name and that property's new
		// value.
		JsonNode updated = expect(HttpStatus.OK, HttpMethod.PUT, "/collections/" + collectionId + "?businessId=" + businessId,
				headers, "{\"name\":\"" + name + "\",\"description\":\"changed\",\"status\":\"ACTIVE\",\"properties\":"
						+ "[{\"name\":\"FindPaymentValidator\",\"value\":\"" + CREATE_PAYMENT_VALIDATOR + "\"}]}");
		assertThat(updated.get("name").asText()).isEqualTo(name);
		assertThat(entries(updated.get("properties"), "value")).containsEntry("FindPaymentValidator", CREATE_PAYMENT_VALIDATOR);

		JsonNode found = expect(HttpStatus.OK, HttpMethod.GET, "/collections/" + collectionId + "?businessId=" + businessId,
				headers, null);
		assertThat(found.get("name").asText()).isEqualTo(name);
		assertThat(found.get("description").asText()).isEqualTo("changed");
		// The value is read through the single-property endpoint too, so both read paths must see
		// the update.
		assertThat(property(businessId, collectionId, "FindPaymentValidator").get("value").asText())
				.isEqualTo(CREATE_PAYMENT_VALIDATOR);
	}

	@Test
	void getCollectionProperty() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		// A fresh collection must already answer this property with CREATE_PAYMENT_VALIDATOR.
		JsonNode found = property(businessId, collectionId, "CreatePaymentValidator");
		assertThat(found.get("name").asText()).isEqualTo("CreatePaymentValidator");
		assertThat(found.get("value").asText()).isEqualTo(CREATE_PAYMENT_VALIDATOR);
	}

	@Test
	void replaceAndPatchCollectionProperties() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		HttpHeaders headers = headers(adminToken(businessId), null);
		String path = "/collections/" + collectionId + "/properties?businessId=" + businessId;
		property(businessId, collectionId, "CreatePaymentValidator"); // fills the caches the reads use

		// PUT replaces the whole set. Reading straight after checks that the earlier cached read
		// is not returned stale.
		JsonNode replaced = expect(HttpStatus.OK, HttpMethod.PUT, path, headers,
				"[{\"name\":\"CreatePaymentValidator\",\"value\":\"" + DEFAULT_VALIDATOR + "\"}]");
		assertThat(entries(replaced, "value")).containsEntry("CreatePaymentValidator", DEFAULT_VALIDATOR);
		assertThat(property(businessId, collectionId, "CreatePaymentValidator").get("value").asText())
				.isEqualTo(DEFAULT_VALIDATOR);

		JsonNode patched = expect(HttpStatus.OK, HttpMethod.PATCH, path, headers,
				"[{\"name\":\"CreatePaymentValidator\",\"value\":\"" + CREATE_PAYMENT_VALIDATOR + "\"}]");
		// PATCH answers with just the property it was given, not the full set.
		assertThat(names(patched)).containsExactly("CreatePaymentValidator");
		assertThat(property(businessId, collectionId, "CreatePaymentValidator").get("value").asText())
				.isEqualTo(CREATE_PAYMENT_VALIDATOR);

		// An unknown name is an error on PATCH, whereas the PUT in propertyRules drops it without
		// complaint.
		JsonNode unknown = expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, path, headers,
				"[{\"name\":\"NotInCatalogue\",\"value\":\"x\"}]");
		assertThat(unknown.get("responseCode").asText()).isEqualTo("PYMT_CLP_ATR_NOT_PRESENT_400");
	}

	@Test
	void listCollectionAttributes() {
		long businessId = unique();
		JsonNode catalogue = expect(HttpStatus.OK, HttpMethod.GET, "/collections/properties",
				headers(adminToken(businessId), null), null);
		// Exactly 26 catalogue names end in Validator, so adding or removing such an attribute
		// means changing this count.
		assertThat(names(catalogue).stream().filter(n -> n.endsWith("Validator"))).hasSize(26);
		JsonNode reconcile = null;
		// Scans every attribute and keeps the last one named RECONCILE_TRANSACTION.
		for (JsonNode attribute : catalogue) {
			if ("RECONCILE_TRANSACTION".equals(attribute.get("name").asText())) {
				reconcile = attribute;
			}
		}
		assertThat(reconcile).isNotNull();
		// The catalogue gives each attribute a type and a default, both as text.
		assertThat(reconcile.get("type").asText()).isEqualTo("BOOLEAN");
		assertThat(reconcile.get("defaultValue").asText()).isEqualTo("false");
	}

	/** Renames, paging, inactive collections and the business a lookup is scoped to. */
	@Test
	void collectionRulesAndStatus() {
		long businessId = unique();
		HttpHeaders headers = headers(adminToken(businessId), null);
		long collectionId = createCollection(businessId);
		// A second collection supplies a name to clash with and gives two collections for the
		// paging checks.
		long otherId = createCollection(businessId);
		String path = "/collections/" + collectionId + "?businessId=" + businessId;
		// Names are read back because createCollection returns only the id.
		String name = expect(HttpStatus.OK, HttpMethod.GET, path, headers, null).get("name").asText();
		String otherName = expect(HttpStatus.OK, HttpMethod.GET, "/collections/" + otherId + "?businessId=" + businessId,
				headers, null).get("name").asText();

		// Changing only the case of its own name is no clash; taking another collection's name is.
		expect(HttpStatus.OK, HttpMethod.PUT, path, headers,
				"{\"name\":\"" + name.toUpperCase() + "\",\"description\":\"d1\",\"status\":\"ACTIVE\"}");
		// The clash answers with the same code as creating a duplicate name.
		JsonNode clash = expect(HttpStatus.CONFLICT, HttpMethod.PUT, path, headers,
				"{\"name\":\"" + otherName + "\",\"description\":\"d1\",\"status\":\"ACTIVE\"}");
		assertThat(clash.get("responseCode").asText()).isEqualTo("PYMT_COL_EXISTS_409");

		// Pages count from 1; a page past the last is not found.
		JsonNode second = expect(HttpStatus.OK, HttpMethod.GET, "/collections?businessId=" + businessId + "&page=2&size=1",
				headers, null);
		// With two collections and size 1, page 2 holds one collection while totalCount still
		// counts both.
		assertThat(second.get("collections")).hasSize(1);
		assertThat(second.get("pageableInfo").get("totalCount").asLong()).isEqualTo(2);
		// Page 2 of size 10 starts past both collections, hence 404.
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collections?businessId=" + businessId + "&page=2&size=10", headers,
				null);

		// A collection looked up under another business is not found.
		expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collections/" + collectionId + "?businessId=" + unique(),
				headers(superAdminToken(businessId), null), null);

		// An inactive collection is still found and listed, but its properties cannot be read or changed.
		expect(HttpStatus.OK, HttpMethod.PUT, path, headers,
				"{\"name\":\"" + name + "\",\"description\":\"d1\",\"status\":\"INACTIVE\"}");
		// The filter finds the collection just set INACTIVE, the only inactive one in this
		// business, so it comes first.
		JsonNode inactive = expect(HttpStatus.OK, HttpMethod.GET, "/collections?businessId=" + businessId
				+ "&filter=status:INACTIVE", headers, null);
		assertThat(inactive.get("collections").get(0).get("id").asLong()).isEqualTo(collectionId);
		String properties = "/collections/" + collectionId + "/properties";
		// List.of runs all three requests before the loop, each asserting 400; the loop then
		// checks that they share PYMT_COL_INV_STS_400.
		for (JsonNode error : List.of(
				expect(HttpStatus.BAD_REQUEST, HttpMethod.GET, properties + "/RECONCILE_TRANSACTION?businessId=" + businessId,
						headers, null),
				expect(HttpStatus.BAD_REQUEST, HttpMethod.PUT, properties + "?businessId=" + businessId, headers, "[]"),
				expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, properties + "?businessId=" + businessId, headers, "[]"))) {
			assertThat(error.get("responseCode").asText()).isEqualTo("PYMT_COL_INV_STS_400");
		}
	}

	/** Replace against merge, required values and unknown names. */
	@Test
	void propertyRules() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		HttpHeaders headers = headers(adminToken(businessId), null);
		String path = "/collections/" + collectionId + "/properties?businessId=" + businessId;

		// PATCH merges: the other properties keep their values.
		expect(HttpStatus.OK, HttpMethod.PATCH, path, headers,
				"[{\"name\":\"FindPaymentValidator\",\"value\":\"" + CREATE_PAYMENT_VALIDATOR + "\"}]");
		// Patching a different property second shows that the first patch was not undone.
		expect(HttpStatus.OK, HttpMethod.PATCH, path, headers,
				"[{\"name\":\"CreatePaymentValidator\",\"value\":\"" + DEFAULT_VALIDATOR + "\"}]");
		assertThat(property(businessId, collectionId, "FindPaymentValidator").get("value").asText())
				.isEqualTo(CREATE_PAYMENT_VALIDATOR);

		// PUT replaces: a property left out returns to its default, one outside the catalogue is dropped.
		JsonNode replaced = expect(HttpStatus.OK, HttpMethod.PUT, path, headers,
				"[{\"name\":\"CreatePaymentValidator\",\"value\":\"" + DEFAULT_VALIDATOR + "\"},"
						+ "{\"name\":\"NotInCatalogue\",\"value\":\"x\"}]");
		// The unknown name is left out of the answer without an error, unlike on PATCH.
		assertThat(names(replaced)).doesNotContain("NotInCatalogue");
		// FindPaymentValidator was left out of the PUT, so it is back at DEFAULT_VALIDATOR after
		// holding CREATE_PAYMENT_VALIDATOR.
		assertThat(property(businessId, collectionId, "FindPaymentValidator").get("value").asText())
				.isEqualTo(DEFAULT_VALIDATOR);
		assertThat(property(businessId, collectionId, "CreatePaymentValidator").get("value").asText())
				.isEqualTo(DEFAULT_VALIDATOR);

		// A required attribute takes no null value, on create or on patch.
		JsonNode nullOnCreate = expect(HttpStatus.BAD_REQUEST, HttpMethod.POST, "/collections?businessId=" + businessId,
				headers, "{\"name\":\"collection" + unique() + "\",\"description\":\"desc\",\"properties\":"
						+ "[{\"name\":\"RECONCILE_TRANSACTION\",\"value\":null}]}");
		// Create and patch answer a null required value with the same code.
		assertThat(nullOnCreate.get("responseCode").asText()).isEqualTo("PYMT_CLP_ATR_NULL_400");
		JsonNode nullOnPatch = expect(HttpStatus.BAD_REQUEST, HttpMethod.PATCH, path, headers,
				"[{\"name\":\"RECONCILE_TRANSACTION\",\"value\":null}]");
		assertThat(nullOnPatch.get("responseCode").asText()).isEqualTo("PYMT_CLP_ATR_NULL_400");

		// Reading an unknown name gives 404 with PYMT_CLP_GET_404, while writing one by PATCH
		// gives 400.
		JsonNode unknown = expect(HttpStatus.NOT_FOUND, HttpMethod.GET, "/collections/" + collectionId
				+ "/properties/NotInCatalogue?businessId=" + businessId, headers, null);
		assertThat(unknown.get("responseCode").asText()).isEqualTo("PYMT_CLP_GET_404");
	}
}
