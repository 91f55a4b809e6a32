/*
 * Plugs payment-specific settings into a shared security setup through CustomSecurityConfigurer.
 * It makes HTTP handling stateless and maps a collection id to the business that owns it by
 * reading the collection repository.
 */
package com.renvazo.payment.security;

import com.renvazo.core.auth.CustomSecurityConfigurer;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.repository.collection.CollectionRepository;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.stereotype.Component;

@Component
public class PaymentWebSecurityConfiguration implements CustomSecurityConfigurer {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentWebSecurityConfiguration.class);
	
	@Autowired private CollectionRepository collectionRespository;

	/**
	 * Asks Spring Security never to create or use an HTTP session. Any exception from the builder
	 * is logged and swallowed, so configuration carries on.
	 */
	public void customConfigure(HttpSecurity httpSecurity) {
		 try {
			 	  httpSecurity.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);
			 	} catch (Exception e) {
			 	  LOGGER.error("spring security exception occurred", e);
			 	}
	}

	/**
	 * Returns null rather than throwing when no collection has the given id, so callers must
	 * handle a null business id.
	 */
	@Override
	public Long getBusinessId(Long collectionId){
		Optional<CollectionEntity> collection =  collectionRespository.findById(collectionId);
		if(collection.isPresent()) {
			return collection.get().getBusinessId();
		}
		return null;
	}

}
