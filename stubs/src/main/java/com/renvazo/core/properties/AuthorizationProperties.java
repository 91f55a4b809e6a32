/*
 * Stand-in for AuthorizationProperties of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/** The renvazo.authorization settings: the token header and the role names the checks use. */
@Component
@ConfigurationProperties(prefix = "renvazo.authorization")
public class AuthorizationProperties {

	private String authHeader = "x-auth-token";

	private String guestUserRoleName = "ROLE_GUEST";

	private String superAdminRoleName = "ROLE_SUPER_ADMIN";

	private String businessAdminRoleName = "ROLE_BUSINESS_ADMIN";

	private long authExpiryTimeMins = 60;

	public String getAuthHeader() {
		return authHeader;
	}

	public void setAuthHeader(String authHeader) {
		this.authHeader = authHeader;
	}

	public String getGuestUserRoleName() {
		return guestUserRoleName;
	}

	public void setGuestUserRoleName(String guestUserRoleName) {
		this.guestUserRoleName = guestUserRoleName;
	}

	public String getSuperAdminRoleName() {
		return superAdminRoleName;
	}

	public void setSuperAdminRoleName(String superAdminRoleName) {
		this.superAdminRoleName = superAdminRoleName;
	}

	public String getBusinessAdminRoleName() {
		return businessAdminRoleName;
	}

	public void setBusinessAdminRoleName(String businessAdminRoleName) {
		this.businessAdminRoleName = businessAdminRoleName;
	}

	public long getAuthExpiryTimeMins() {
		return authExpiryTimeMins;
	}

	public void setAuthExpiryTimeMins(long authExpiryTimeMins) {
		this.authExpiryTimeMins = authExpiryTimeMins;
	}
}
