/*
 * Stand-in for AuthenticationToken of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.auth;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/** The caller read from a token: user, acting user, business, roles with attributes, privileges. */
public class AuthenticationToken extends AbstractAuthenticationToken {

	private static final long serialVersionUID = 1L;

	private final String token;

	private final String userId;

	private final String actinguserid;

	private final long businessId;

	private final Map<String, Object> roles;

	private final Collection<String> privileges;

	public AuthenticationToken(String token, String userId, String actinguserid, long businessId,
			Map<String, Object> roles, Collection<String> privileges) {
		super(roles.keySet().stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList()));
		this.token = token;
		this.userId = userId;
		this.actinguserid = actinguserid;
		this.businessId = businessId;
		this.roles = roles;
		this.privileges = privileges;
		setAuthenticated(true);
	}

	@Override
	public Object getCredentials() {
		return token;
	}

	@Override
	public Object getPrincipal() {
		return userId;
	}

	public String getActinguserid() {
		return actinguserid;
	}

	public long getBusinessId() {
		return businessId;
	}

	public Map<String, Object> getRoles() {
		return roles;
	}

	public Collection<String> getPrivileges() {
		return privileges;
	}
}
