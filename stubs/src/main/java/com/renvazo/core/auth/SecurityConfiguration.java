/*
 * Stand-in for the web and method security set-up of the shared com.renvazo.core library, which
 * no registry serves.
 */
package com.renvazo.core.auth;

import com.renvazo.core.properties.AuthorizationProperties;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stateless, CSRF off; /ping and the Swagger docs are open, every other request needs a token in
 * the renvazo.authorization.authHeader header (else 401). Each CustomSecurityConfigurer adds its
 * settings. @PreAuthorize rules run against {@link PaymentExpressionRoot}.
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true, proxyTargetClass = true, order = 0)
public class SecurityConfiguration extends GlobalMethodSecurityConfiguration implements ApplicationContextAware {

	private ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}

	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthorizationProperties authProps,
			AuthTokenHandler authTokenHandler, List<CustomSecurityConfigurer> configurers) throws Exception {
		http.csrf().disable()
				.authorizeRequests()
				.antMatchers("/ping", "/error", "/v2/api-docs", "/swagger-resources/**", "/swagger-ui.html", "/webjars/**")
				.permitAll().anyRequest().authenticated()
				.and().exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED))
				.and().addFilterBefore(new OncePerRequestFilter() {
					@Override
					protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
							FilterChain chain) throws ServletException, IOException {
						String token = request.getHeader(authProps.getAuthHeader());
						if (token != null) {
							try {
								SecurityContextHolder.getContext()
										.setAuthentication(authTokenHandler.getAuthenticationToken(token, null));
							} catch (IllegalArgumentException e) {
								SecurityContextHolder.clearContext();
							}
						}
						chain.doFilter(request, response);
					}
				}, UsernamePasswordAuthenticationFilter.class);
		for (CustomSecurityConfigurer configurer : configurers) {
			configurer.customConfigure(http);
		}
		return http.build();
	}

	@Override
	protected MethodSecurityExpressionHandler createExpressionHandler() {
		return new DefaultMethodSecurityExpressionHandler() {
			@Override
			protected MethodSecurityExpressionOperations createSecurityExpressionRoot(Authentication authentication,
					MethodInvocation invocation) {
				PaymentExpressionRoot root = new PaymentExpressionRoot(authentication,
						context.getBean(AuthTokenHandler.class));
				root.setThis(invocation.getThis());
				root.setPermissionEvaluator(getPermissionEvaluator());
				root.setTrustResolver(getTrustResolver());
				root.setRoleHierarchy(getRoleHierarchy());
				root.setDefaultRolePrefix(getDefaultRolePrefix());
				return root;
			}
		};
	}

	/** The methods that the @PreAuthorize rules call; each answers through AuthTokenHandler. */
	public static class PaymentExpressionRoot extends SecurityExpressionRoot implements MethodSecurityExpressionOperations {

		private final AuthTokenHandler handler;

		private Object filterObject;

		private Object returnObject;

		private Object target;

		public PaymentExpressionRoot(Authentication authentication, AuthTokenHandler handler) {
			super(authentication);
			this.handler = handler;
		}

		public boolean hasRoleByName(String roleName) {
			return handler.hasRole(roleName);
		}

		public boolean hasAnyRole() {
			return handler.hasAnyRole();
		}

		public boolean hasPrivilege(String privilegeName) {
			return handler.hasPrivilege(privilegeName);
		}

		public boolean hasPrivilegeForBusinessById(String privilegeName, Long businessId) {
			return handler.hasPrivilegeForBusinessById(privilegeName, businessId);
		}

		public boolean hasRoleForServiceAndCollection(String roleName, String service, Long collectionId) {
			return handler.hasRoleForServiceAndCollection(roleName, service, collectionId);
		}

		public boolean hasPrivilegeForServiceAndCollection(String privilegeName, String service, Long collectionId) {
			return handler.hasPrivilegeForServiceAndCollection(privilegeName, service, collectionId);
		}

		public boolean hasPrivilegeForServiceAndCollection(String privilegeName, Long businessId, String service,
				Long collectionId) {
			return handler.hasPrivilegeForServiceAndCollection(privilegeName, businessId, service, collectionId);
		}

		@Override
		public void setFilterObject(Object filterObject) {
			this.filterObject = filterObject;
		}

		@Override
		public Object getFilterObject() {
			return filterObject;
		}

		@Override
		public void setReturnObject(Object returnObject) {
			this.returnObject = returnObject;
		}

		@Override
		public Object getReturnObject() {
			return returnObject;
		}

		void setThis(Object target) {
			this.target = target;
		}

		@Override
		public Object getThis() {
			return target;
		}
	}
}
