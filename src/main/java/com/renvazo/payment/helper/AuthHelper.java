/*
 * Wraps AuthTokenHandler permission checks for payment code and installs a caller's token as the
 * Spring Security authentication. Most methods pass their arguments straight through to the token
 * handler. isAdmin first tries the super-admin check and only then maps the collection to its
 * business through CustomSecurityConfigurer. getRoleAttributes fixes the service name and parses
 * the returned text as JSON.
 */
package com.renvazo.payment.helper;

import com.renvazo.core.auth.AuthTokenHandler;
import com.renvazo.core.auth.CustomSecurityConfigurer;
import com.renvazo.core.properties.AuthorizationProperties;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class AuthHelper {
    /**
     * Service name passed to the token handler when role attributes are looked up.
     */
    private static final String PAYMENT = "payment";
    @Autowired
    public CustomSecurityConfigurer customSecurityConfigurer;

    @Autowired
    protected AuthorizationProperties authProps;

    @Autowired
    protected AuthTokenHandler authTokenHandler;

    /**
     * Spring creates the component by reflection even though the constructor is protected.
     */
    protected AuthHelper() {
    }

    /**
     * Short-circuits: a super admin passes without looking up the business; otherwise the
     * collection's business id decides.
     */
    public final boolean isAdmin(long collectionId) {
        return authTokenHandler.isSuperAdmin()
                || isBusinessAdmin(customSecurityConfigurer.getBusinessId(collectionId));
    }

    public final boolean isBusinessAdmin(Long businessId) {
        return authTokenHandler.isBusinessAdmin(businessId);
    }

    public final boolean hasRoleForBusinessByCollectionId(String role, long collectionId) {
        return authTokenHandler.hasRoleForBusinessByCollectionId(role, collectionId);
    }

    public final boolean hasRoleForServiceAndCollection(String roleName, String service, Long serviceCollectionId) {
        return authTokenHandler.hasRoleForServiceAndCollection(roleName, service, serviceCollectionId);
    }

    public final boolean hasPrivilegeForServiceAndCollection(String privilegeName, String service, Long serviceCollectionId) {
        return authTokenHandler.hasPrivilegeForServiceAndCollection(privilegeName, service, serviceCollectionId);
    }

    public Long getUserId() {
        return authTokenHandler.getUserId();
    }

    /**
     * Replaces the authentication in the current security context, which is bound to the current
     * thread by default, so later checks on that thread use this token.
     */
    public void setAuthTokenToContext(String token, Long businessId) {

        SecurityContextHolder.getContext().setAuthentication(authTokenHandler.getAuthenticationToken(token, businessId));
    }

    public JSONObject getRoleAttributes(String roleName, long businessId, long collectionId) {
        String roleAttributes = authTokenHandler.getRoleAttributes(roleName, businessId, PAYMENT, collectionId);
        // JSONObject throws JSONException if the returned text is not a JSON object.
        return new JSONObject(roleAttributes);
    }
}
