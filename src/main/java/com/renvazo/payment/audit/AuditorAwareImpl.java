/*
 * Supplies the current auditor for Spring Data JPA auditing, taken from the user id that
 * AuthTokenHandler holds.
 */
package com.renvazo.payment.audit;

import com.renvazo.core.auth.AuthTokenHandler;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.stereotype.Component;

@Component
@EnableJpaAuditing
public class AuditorAwareImpl implements AuditorAware<String> {
	@Autowired
	private AuthTokenHandler authTokenHandler;

	@Override
	public Optional<String> getCurrentAuditor() {
		// String.valueOf never returns null, so the Optional is never empty.
		return Optional.of(String.valueOf(authTokenHandler.getUserId()));
	}
}
