/*
 * Gathers shared Spring dependencies as injected fields on a base class that extends
 * PaymentRepositoriesAssemblersAndUtils. A subclass therefore inherits the parent's repositories
 * and assemblers plus the plugin, auth, event, transaction, Redis, JSON and messaging helpers
 * declared here. The fields are filled by Spring field injection only when an instance is created
 * as a Spring bean; an instance made with new keeps them null. Subclasses read the fields
 * directly, while a few public fields and getters expose selected dependencies to other callers.
 */
package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvazo.core.properties.AuthorizationProperties;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.event.PaymentEventService;
import com.renvazo.payment.event.PaymentEventServiceExt;
import com.renvazo.payment.helper.AuthHelper;
import com.renvazo.payment.message.PaymentMessageSender;
import com.renvazo.payment.service.impl.payment.PluginPaymentServices;
import com.renvazo.payment.service.impl.providermaster.FindProviderMasterServiceImpl;
import com.renvazo.payment.service.impl.transaction.TransactionHandler;
import com.renvazo.payment.util.PaymentPluginHandler;
import com.renvazo.payment.util.PaymentUtil;
import com.renvazo.payment.validation.transaction.TransactionValidatorHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.data.redis.core.RedisTemplate;

public class PaymentAutowires extends PaymentRepositoriesAssemblersAndUtils{

	@JsonIgnore @Autowired	
	protected ApplicationContext context;
	@JsonIgnore 
	protected List<ValidatorComponent> validators;
	@JsonIgnore	@Autowired
	protected PaymentPluginHandler paymentPluginHandler;
	@Autowired @JsonIgnore
	protected AuthHelper authHelper;
	@Autowired @JsonIgnore
	protected AuthorizationProperties authProps;
	@Autowired @JsonIgnore
	public MessageSource messageSource;
	@Autowired @JsonIgnore
	protected PluginPaymentServices pluginservice;
	@Autowired @JsonIgnore
	protected PaymentEventServiceExt paymentEventServiceExt;
	@Autowired @JsonIgnore
	protected PaymentEventService paymentEventService;
	@Autowired @JsonIgnore
	protected TransactionHandler transactionHandler;
	@Autowired @JsonIgnore
	protected TransactionValidatorHelper transactionValidatorHelper;
	@Autowired @JsonIgnore
	protected RedisTemplate<?,?> redisTemplate;
	@Autowired @JsonIgnore
	protected ObjectMapper objectMapper;
	@Autowired @JsonIgnore
	protected PaymentUtil paymentUtil;
	@Autowired @JsonIgnore
	protected PaymentSpecificationUtil specificationUtil;
	/**
	 * required = false lets bean creation proceed with no PaymentMessageSender bean; the field
	 * then stays null, so callers must check it before using it.
	 */
	@Autowired(required = false) @JsonIgnore
	public PaymentMessageSender paymentMessageSender;
	@Autowired @JsonIgnore
	public ServiceAutowires serviceAutoWires;

    @Autowired  @JsonIgnore
	public FindProviderMasterServiceImpl findProviderMasterServiceImpl;

	/**
	 * Protected, so instances come only from subclasses or from code in this package.
	 */
	protected PaymentAutowires() {

	}

	public PaymentPluginHandler getPaymentPluginHandler() {
		return paymentPluginHandler;
	}

	public AuthHelper getAuthHelper() {
		return authHelper;
	}

	public MessageSource getMessageSource(){
		return messageSource;
	}

	public FindProviderMasterServiceImpl getFindProviderMasterServiceImpl() {
		return findProviderMasterServiceImpl;
	}


}
