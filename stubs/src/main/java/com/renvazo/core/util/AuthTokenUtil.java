/*
 * Stand-in for AuthTokenUtil of the shared com.renvazo.core library, which no registry serves.
 */
package com.renvazo.core.util;

import com.renvazo.core.auth.AuthenticationToken;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/** Access to the current thread's authentication. */
public final class AuthTokenUtil {

	private AuthTokenUtil() {
	}

	/** The current AuthenticationToken, or null when there is none. */
	public static AuthenticationToken getAuthentication() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication instanceof AuthenticationToken ? (AuthenticationToken) authentication : null;
	}
}
