package com.renvazo.payment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvazo.core.util.CastUtil;

/**
 * Runs the whole service on a random port against the local MariaDB, Redis and RabbitMQ; every
 * test class shares one started service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestBase {

	@Autowired
	protected TestRestTemplate rest;

	/** A token of the JWT shape the service reads, with these claims. */
	protected static String token(long userId, long businessId, Map<String, Object> roles, List<String> privileges) {
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String claims = CastUtil.toJSON(Map.of("userId", userId, "businessId", businessId, "roles", roles,
				"privileges", privileges));
		return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
	}

	protected static HttpHeaders headers(String token, Long collectionId) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (token != null) {
			headers.set("x-auth-token", token);
		}
		if (collectionId != null) {
			headers.set("x-collection-id", collectionId.toString());
		}
		return headers;
	}

	protected ResponseEntity<JsonNode> call(HttpMethod method, String path, HttpHeaders headers, Object body) {
		return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class);
	}
}
