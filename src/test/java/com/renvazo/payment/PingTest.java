/*
 * Checks that /ping answers 200 without any token, with the service name and a number, and that
 * another path called without a token gets 401.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class PingTest extends ServiceTestBase {

	@Test
	void pingAnswersWithoutToken() {
		ResponseEntity<String> response = rest.getForEntity("/ping", String.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(response.getBody()).matches("payment is pinging : \\d+");
		// Every other path needs a token.
		assertThat(rest.getForEntity("/collections/properties", String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
	}
}
