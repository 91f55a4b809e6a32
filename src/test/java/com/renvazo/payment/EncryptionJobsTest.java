/*
 * Exercises the encryption endpoints over HTTP: a key is fetched or renewed per collection, text
 * is encrypted with its public key, and the text is decrypted back by key id. The helpers fix the
 * caller for each step. Keys use an admin of the business, encrypt uses a super admin, and decrypt
 * uses an admin together with a collection header, so each test varies only the key, the text or
 * the caller. Keys are kept both in the repository and in the "EncryptionKeys" cache, and the
 * tests read both directly to see which key is current and which are still stored.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Timestamp;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.CacheManager;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.payment.model.entity.encryption.CryptKey;
import com.renvazo.payment.repository.encryption.CryptKeyRepository;

class EncryptionJobsTest extends ServiceTestBase {

	@Autowired
	private CacheManager cacheManager;

	@Autowired
	private CryptKeyRepository cryptKeyRepository;

	/**
	 * Minutes taken from the EncryptionKeys entry of the cache time-to-live settings; the first
	 * test expects each key's lifetime to match this value.
	 */
	@Value("${renvazo.cache.redis.cacheNamesWithTimeToLiveMap.EncryptionKeys}")
	private long keyMinutes;

	/**
	 * Fetches the collection's current key as an admin of the business. The endpoint answers
	 * CREATED even to this GET, including when it returns a key that already exists.
	 * generateNew=true asks for a replacement instead.
	 */
	private JsonNode key(long businessId, long collectionId, boolean generateNew) {
		return expect(HttpStatus.CREATED, HttpMethod.GET, "/encryption/key/" + collectionId + "?businessId=" + businessId
				+ (generateNew ? "&generateNew=true" : ""), headers(adminToken(businessId), null), null);
	}

	/**
	 * POSTs a raw text body and returns the response whatever its status, so callers can check
	 * error statuses and bodies as well as plain or cipher text.
	 */
	private ResponseEntity<String> text(String path, HttpHeaders headers, String body) {
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), String.class);
	}

	/**
	 * Encrypts as a super admin, who needs no collection header. The public key travels in
	 * x-public-key, and the status must be 2xx before the body, the Base64 cipher text, is
	 * returned.
	 */
	private String encrypt(long businessId, String publicKey, String plain) {
		HttpHeaders headers = headers(superAdminToken(businessId), null);
		headers.set("x-public-key", publicKey);
		ResponseEntity<String> response = text("/encryption/encrypt", headers, plain);
		assertThat(response.getStatusCode().is2xxSuccessful()).as(response.getBody()).isTrue();
		return response.getBody();
	}

	/**
	 * Decrypts as an admin of the business within the collection. x-enc-key names the stored key
	 * to use, and the raw response is returned so that failures can be checked.
	 */
	private ResponseEntity<String> decrypt(long businessId, long collectionId, String keyId, String cipherText) {
		HttpHeaders headers = headers(adminToken(businessId), collectionId);
		headers.set("x-enc-key", keyId);
		return text("/encryption/decrypt", headers, cipherText);
	}

	@Test
	void keyIsStoredCachedAndKeptUntilANewOneIsAskedFor() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		JsonNode first = key(businessId, collectionId, false);
		// The decoded public key is longer than 256 bytes, which fits the 256-byte cipher texts
		// the next test expects.
		assertThat(Base64.getDecoder().decode(first.get("base64PublicKey").asText())).hasSizeGreaterThan(256);
		// The lifetime may fall short of the setting by up to a minute but may not exceed it; with
		// keyMinutes of 30 it must lie between 1,740,000 and 1,800,000 ms.
		assertThat(first.get("expires").asLong() - first.get("createdOn").asLong())
				.isBetween(TimeUnit.MINUTES.toMillis(keyMinutes) - 60_000, TimeUnit.MINUTES.toMillis(keyMinutes));
		// A second plain fetch returns the same key id, so the key is reused rather than generated
		// again.
		assertThat(key(businessId, collectionId, false).get("keyId")).isEqualTo(first.get("keyId"));

		JsonNode renewed = key(businessId, collectionId, true);
		// Renewing yields a new id, and plain fetches after that return the new key.
		assertThat(renewed.get("keyId")).isNotEqualTo(first.get("keyId"));
		assertThat(key(businessId, collectionId, false).get("keyId")).isEqualTo(renewed.get("keyId"));
		// The replaced key still exists in the repository; only the cache has moved on to the new
		// key.
		assertThat(cryptKeyRepository.findByCollectionIdAndKeyId(collectionId, first.get("keyId").asText())).isPresent();
		// The cache entry is keyed by collection id plus "~key", so collection 42 uses "42~key",
		// and it now holds the renewed key.
		CryptKey cached = cacheManager.getCache("EncryptionKeys").get(collectionId + "~key", CryptKey.class);
		assertThat(cached.getKeyId()).isEqualTo(renewed.get("keyId").asText());
	}

	@Test
	void encryptedTextDecryptsBackWithTheKeyId() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		JsonNode key = key(businessId, collectionId, false);
		String cipherText = encrypt(businessId, key.get("base64PublicKey").asText(), "4111111111111111");
		// One 256-byte block, the length of an RSA key's modulus, even for a 16-character input.
		assertThat(Base64.getDecoder().decode(cipherText)).hasSize(256);

		ResponseEntity<String> plain = decrypt(businessId, collectionId, key.get("keyId").asText(), cipherText);
		assertThat(plain.getStatusCode().is2xxSuccessful()).isTrue();
		assertThat(plain.getBody()).isEqualTo("4111111111111111");
	}

	@Test
	void encryptAllKeepsNamesAndEncryptsEachValue() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		JsonNode key = key(businessId, collectionId, false);
		HttpHeaders headers = headers(superAdminToken(businessId), null);
		headers.set("x-public-key", key.get("base64PublicKey").asText());
		// Sends a JSON array of name/value pairs; the answer keeps the order and the names and
		// replaces each value with its own cipher text.
		JsonNode encrypted = expect(HttpStatus.CREATED, HttpMethod.POST, "/encryption/encryptAll", headers,
				"[{\"name\":\"cardNumber\",\"value\":\"4111111111111111\"},{\"name\":\"cardCVVNumber\",\"value\":\"123\"}]");

		assertThat(encrypted).hasSize(2);
		assertThat(encrypted.get(0).get("name").asText()).isEqualTo("cardNumber");
		assertThat(encrypted.get(1).get("name").asText()).isEqualTo("cardCVVNumber");
		assertThat(decrypt(businessId, collectionId, key.get("keyId").asText(), encrypted.get(0).get("value").asText())
				.getBody()).isEqualTo("4111111111111111");
		assertThat(decrypt(businessId, collectionId, key.get("keyId").asText(), encrypted.get(1).get("value").asText())
				.getBody()).isEqualTo("123");
	}

	@Test
	void decryptFindsEveryStoredKeyAndRejectsUnknownExpiredAndForeignText() {
		long businessId = unique();
		long collectionId = createCollection(businessId);
		JsonNode old = key(businessId, collectionId, false);
		// The text is encrypted under the first key, and a new key is then generated, so the first
		// key is no longer the current one.
		String cipherText = encrypt(businessId, old.get("base64PublicKey").asText(), "secret");
		JsonNode current = key(businessId, collectionId, true);

		// A key replaced in the cache by a newer one still decrypts until it expires.
		assertThat(decrypt(businessId, collectionId, old.get("keyId").asText(), cipherText).getBody()).isEqualTo("secret");
		assertThat(key(businessId, collectionId, false).get("keyId")).isEqualTo(current.get("keyId"));

		// An id with no stored key answers 404, and the message echoes the id.
		ResponseEntity<String> unknown = decrypt(businessId, collectionId, "no-such-key", cipherText);
		assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(unknown.getBody()).contains("PYMT_KEY_404", "Encryption key no-such-key not found.");

		String expiredId = UUID.randomUUID().toString();
		// Stores a key directly with an expiry one second in the past; decrypt reports GONE for it
		// rather than a decryption failure.
		cryptKeyRepository.save(new CryptKey(collectionId, expiredId, "p", "p", new Timestamp(System.currentTimeMillis() - 1000)));
		ResponseEntity<String> expired = decrypt(businessId, collectionId, expiredId, cipherText);
		assertThat(expired.getStatusCode()).isEqualTo(HttpStatus.GONE);
		assertThat(expired.getBody()).contains("PYMT_KEY_410", "Encryption key " + expiredId + " has expired.");

		// The current key exists and is valid but did not encrypt this text, so the decryption
		// itself fails with 400.
		ResponseEntity<String> foreign = decrypt(businessId, collectionId, current.get("keyId").asText(), cipherText);
		assertThat(foreign.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(foreign.getBody()).contains("PYMT_DECRYPT_ERROR_400", "Payment properties could not be decrypted");

		// The key belongs to the token's business only, and the view privilege alone decrypts nothing.
		HttpHeaders otherBusiness = headers(adminToken(unique()), collectionId);
		// A fresh business id gives an admin of some other business, who addresses this
		// collection.
		otherBusiness.set("x-enc-key", current.get("keyId").asText());
		assertThat(text("/encryption/decrypt", otherBusiness, cipherText).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		// A token of this business with no roles and only the payment/view/collection privilege.
		HttpHeaders viewer = headers(token(1, businessId, Map.of(), List.of("payment/view/collection")), collectionId);
		viewer.set("x-enc-key", current.get("keyId").asText());
		assertThat(text("/encryption/decrypt", viewer, cipherText).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		// Encrypt takes the view privilege in the business and collection named, or a super admin.
		HttpHeaders admin = headers(adminToken(businessId), null);
		admin.set("x-public-key", current.get("base64PublicKey").asText());
		// Without a collection header, even an admin of the business is refused.
		assertThat(text("/encryption/encrypt", admin, "secret").getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		// With the collection header and the businessId query parameter, the same admin may
		// encrypt.
		admin.set("x-collection-id", String.valueOf(collectionId));
		assertThat(text("/encryption/encrypt?businessId=" + businessId, admin, "secret").getStatusCode()).isEqualTo(HttpStatus.CREATED);
	}
}
