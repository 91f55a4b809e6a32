/*
 * Stand-in for CustomSecurityConfigurer of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.auth;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/** A service's part of the security set-up: its own HTTP settings and its collection owners. */
public interface CustomSecurityConfigurer {

	void customConfigure(HttpSecurity httpSecurity);

	/** The business that owns the collection, or null for an unknown one. */
	Long getBusinessId(Long collectionId);
}
