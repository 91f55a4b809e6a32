/*
 * Fetches the generated Swagger 2 document from /v2/api-docs and checks four things: no property
 * placeholder is left, there is one operation for each handler method on beans in the
 * com.renvazo.payment.web package, each operation has a summary, a description and a required
 * x-auth-token header, and the Collection model's id is described.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

import com.fasterxml.jackson.databind.JsonNode;

class SwaggerDocsTest extends ServiceTestBase {

	@Autowired
	@Qualifier("requestMappingHandlerMapping")
	private RequestMappingHandlerMapping handlerMapping;

	@Test
	void apiDocsShowEveryOperationWithItsTextsAndTheAuthHeader() {
		ResponseEntity<String> response = rest.getForEntity("/v2/api-docs", String.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		// A leftover "${" would be a Spring property placeholder that was not replaced in some
		// annotation text.
		assertThat(response.getBody()).doesNotContain("${");

		JsonNode docs = rest.getForObject("/v2/api-docs", JsonNode.class);
		List<JsonNode> operations = new ArrayList<>();
		docs.get("paths").forEach(path -> path.forEach(operations::add));
		// The package test is exact, so handlers in subpackages are not counted.
		long handlers = handlerMapping.getHandlerMethods().values().stream()
				.filter(method -> method.getBeanType().getPackageName().equals("com.renvazo.payment.web")).count();
		assertThat(operations).hasSize((int) handlers);
		for (JsonNode operation : operations) {
			// path gives a missing node whose text is empty, so an absent field fails isNotBlank
			// instead of throwing.
			assertThat(operation.path("summary").asText()).isNotBlank();
			assertThat(operation.path("description").asText()).isNotBlank();
			assertThat(operation.get("parameters")).anySatisfy(parameter -> {
				assertThat(parameter.get("name").asText()).isEqualTo("x-auth-token");
				assertThat(parameter.get("in").asText()).isEqualTo("header");
				assertThat(parameter.get("required").asBoolean()).isTrue();
			});
		}
		assertThat(docs.at("/definitions/Collection/properties/id/description").asText()).isEqualTo("Id of the collection.");
	}
}
