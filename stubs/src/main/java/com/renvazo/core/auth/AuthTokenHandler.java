/*
 * Stand-in for AuthTokenHandler of the shared com.renvazo.core library, which no registry serves.
 * The Authorization service that issues and signs tokens is not rebuilt: this plain stand-in reads
 * a JWT-shaped token (header.payload.signature, the payload Base64url JSON with the claims userId,
 * actingUserId, businessId, roles as role name to role attributes, and privileges) and checks
 * neither signature nor expiry.
 */
package com.renvazo.core.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvazo.core.properties.AuthorizationProperties;
import com.renvazo.core.util.AuthTokenUtil;
import com.renvazo.core.util.CastUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Reads and makes tokens, and answers every role and privilege check from the current one. */
@Component
public class AuthTokenHandler {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Autowired
	private AuthorizationProperties authProps;

	@Autowired
	private CustomSecurityConfigurer customSecurityConfigurer;

	/** The business of the current authentication, 0 without one. */
	public static long getBusinessId() {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		return auth == null ? 0 : auth.getBusinessId();
	}

	/** Reads a token; the business id given is used when the token names none. */
	@SuppressWarnings("unchecked")
	public AuthenticationToken getAuthenticationToken(String token, Long businessId) {
		String[] parts = token.split("\\.");
		if (parts.length < 2) {
			throw new IllegalArgumentException("not a JWT");
		}
		Map<String, Object> claims;
		try {
			claims = MAPPER.readValue(Base64.getUrlDecoder().decode(parts[1]), Map.class);
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("unreadable JWT payload", e);
		}
		Object tokenBusiness = claims.get("businessId");
		long business = tokenBusiness != null ? Long.parseLong(tokenBusiness.toString())
				: (businessId == null ? 0 : businessId);
		Object roles = claims.get("roles");
		Object privileges = claims.get("privileges");
		return new AuthenticationToken(token, String.valueOf(claims.get("userId")),
				(String) claims.get("actingUserId"), business,
				roles instanceof Map ? (Map<String, Object>) roles : Collections.emptyMap(),
				privileges instanceof Collection ? (Collection<String>) privileges : Collections.emptyList());
	}

	/** Makes an unsigned token of the same shape. */
	public String getJwtForPrivilegesAndRoles(String userId, long businessId, String[] privileges, String[] roles,
			long expiryMillis) {
		Map<String, Object> roleMap = new LinkedHashMap<>();
		Arrays.stream(roles).forEach(role -> roleMap.put(role, new HashMap<>()));
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("userId", userId);
		claims.put("businessId", businessId);
		claims.put("roles", roleMap);
		claims.put("privileges", Arrays.asList(privileges));
		claims.put("exp", (System.currentTimeMillis() + expiryMillis) / 1000);
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(CastUtil.toJSON(claims).getBytes(StandardCharsets.UTF_8)) + ".";
	}

	public Long getUserId() {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		try {
			return auth == null ? null : Long.valueOf(auth.getPrincipal().toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean isSuperAdmin() {
		return hasRole(authProps.getSuperAdminRoleName());
	}

	public boolean isBusinessAdmin(Long businessId) {
		return hasRole(authProps.getBusinessAdminRoleName()) && businessId != null && businessId == getBusinessId();
	}

	public boolean hasRole(String roleName) {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		return auth != null && auth.getRoles().containsKey(roleName);
	}

	public boolean hasAnyRole() {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		return auth != null && !auth.getRoles().isEmpty();
	}

	public boolean hasPrivilege(String privilegeName) {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		return auth != null && auth.getPrivileges().contains(privilegeName);
	}

	/** The privilege is held in the given business, or the caller is a super admin. */
	public boolean hasPrivilegeForBusinessById(String privilegeName, Long businessId) {
		return isSuperAdmin() || (hasPrivilege(privilegeName) && businessId != null && businessId == getBusinessId());
	}

	public boolean hasRoleForBusinessByCollectionId(String roleName, long collectionId) {
		return hasRole(roleName) && isCollectionInBusiness(collectionId);
	}

	public boolean hasRoleForServiceAndCollection(String roleName, String service, Long collectionId) {
		return hasRole(roleName) && isCollectionInBusiness(collectionId);
	}

	/** The privilege is held in the business that owns the collection, or the caller is a super admin. */
	public boolean hasPrivilegeForServiceAndCollection(String privilegeName, String service, Long collectionId) {
		return isSuperAdmin() || (hasPrivilege(privilegeName) && isCollectionInBusiness(collectionId));
	}

	/** As above, and the collection belongs to the given business. */
	public boolean hasPrivilegeForServiceAndCollection(String privilegeName, Long businessId, String service,
			Long collectionId) {
		return isSuperAdmin() || (hasPrivilegeForBusinessById(privilegeName, businessId)
				&& isCollectionInBusiness(collectionId));
	}

	/** The role's attributes as JSON text, {} when the role is not held or has none. */
	public String getRoleAttributes(String roleName, long businessId, String service, long collectionId) {
		AuthenticationToken auth = AuthTokenUtil.getAuthentication();
		Object attributes = auth == null ? null : auth.getRoles().get(roleName);
		return attributes instanceof Map ? CastUtil.toJSON(attributes) : "{}";
	}

	private boolean isCollectionInBusiness(Long collectionId) {
		long businessId = getBusinessId();
		return collectionId != null && businessId > 0
				&& Long.valueOf(businessId).equals(customSecurityConfigurer.getBusinessId(collectionId));
	}
}
