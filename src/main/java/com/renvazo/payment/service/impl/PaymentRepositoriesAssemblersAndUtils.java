/*
 * Acts as the base of the payment service class chain, holding injected repositories, five
 * assemblers, and cache, validation and auth-token utilities. PaymentAutowires extends it, so its
 * subclasses reach all of these through protected fields, and each field also has a public getter
 * for outside callers. Injection happens only when an instance of a subclass is managed by Spring;
 * before that, every field is null.
 */
package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.core.auth.AuthTokenHandler;
import com.renvazo.core.util.CacheUtil;
import com.renvazo.payment.model.mapper.CollectionProviderAssembler;
import com.renvazo.payment.model.mapper.PaymentAssembler;
import com.renvazo.payment.model.mapper.PaymentItemAssembler;
import com.renvazo.payment.model.mapper.ProviderMasterAssembler;
import com.renvazo.payment.model.mapper.TransactionAssembler;
import com.renvazo.payment.repository.collection.CollectionAttributeRepository;
import com.renvazo.payment.repository.collection.CollectionPropertyRepository;
import com.renvazo.payment.repository.collection.CollectionRepository;
import com.renvazo.payment.repository.payment.CollectionProviderRepository;
import com.renvazo.payment.repository.payment.PaymentItemRepository;
import com.renvazo.payment.repository.payment.PaymentPropertyRepository;
import com.renvazo.payment.repository.payment.PaymentProviderRepository;
import com.renvazo.payment.repository.payment.PaymentRepository;
import com.renvazo.payment.repository.payment.ProviderMasterRepository;
import com.renvazo.payment.repository.payment.TransactionRepository;
import com.renvazo.payment.util.PaymentCacheUtil;
import com.renvazo.payment.util.ValidatorsUtil;

import org.springframework.beans.factory.annotation.Autowired;

public class PaymentRepositoriesAssemblersAndUtils {

	@JsonIgnore
	@Autowired
	protected CollectionRepository collectionRepository;
	@JsonIgnore
	@Autowired
	protected CollectionPropertyRepository collectionPropertyRepository;
	@JsonIgnore
	@Autowired
	protected CollectionAttributeRepository collectionAttributeRepository;
	@JsonIgnore
	@Autowired
	protected PaymentRepository paymentRepository;
	@JsonIgnore
	@Autowired
	protected ProviderMasterRepository providerMasterRepository;
	@JsonIgnore
	@Autowired
	protected CollectionProviderRepository collectionProviderRepository;
	@JsonIgnore
	@Autowired
	protected PaymentItemRepository paymentItemRepository;
	@JsonIgnore
	@Autowired
	protected TransactionRepository transactionRepository;
	@JsonIgnore
	@Autowired
	protected PaymentProviderRepository paymentProviderRepository;
	@JsonIgnore
	@Autowired
	protected PaymentPropertyRepository paymentPropertyRepository;
	@JsonIgnore
	@Autowired
	protected PaymentAssembler paymentAssembler;
	@JsonIgnore
	@Autowired
	protected ProviderMasterAssembler providerMasterAssembler;
	@JsonIgnore
	@Autowired
	protected CollectionProviderAssembler collectionProviderAssembler;
	@JsonIgnore
	@Autowired
	protected PaymentItemAssembler paymentItemAssembler;
	@JsonIgnore
	@Autowired
	protected TransactionAssembler transactionAssembler;
	@JsonIgnore
	@Autowired
	protected PaymentCacheUtil paymentCacheUtil;
	/**
	 * Unlike the other fields, cacheUtil is optional: with no CacheUtil bean present, Spring
	 * leaves it null instead of failing.
	 */
	@Autowired(required = false) @JsonIgnore
	protected CacheUtil cacheUtil;
	@Autowired @JsonIgnore
	protected ValidatorsUtil validatorsUtil;
	@Autowired @JsonIgnore
	protected AuthTokenHandler authTokenHandler;

	/**
	 * Each getter returns the injected field as is, with no lookup of its own, so a call made
	 * before injection completes yields null.
	 */
	public CollectionRepository getCollectionRepository() {
		return collectionRepository;
	}

	public CollectionPropertyRepository getCollectionPropertyRepository() {
		return collectionPropertyRepository;
	}

	public CollectionAttributeRepository getCollectionAttributeRepository() {
		return collectionAttributeRepository;
	}

	public PaymentRepository getPaymentRepository() {
		return paymentRepository;
	}

	public ProviderMasterRepository getProviderMasterRepository() {
		return providerMasterRepository;
	}

	public CollectionProviderRepository getCollectionProviderRepository() {
		return collectionProviderRepository;
	}

	public PaymentItemRepository getPaymentItemRepository() {
		return paymentItemRepository;
	}

	public TransactionRepository getTransactionRepository() {
		return transactionRepository;
	}

	public PaymentProviderRepository getPaymentProviderRepository() {
		return paymentProviderRepository;
	}

	public PaymentPropertyRepository getPaymentPropertyRepository() {
		return paymentPropertyRepository;
	}

	public PaymentAssembler getPaymentAssembler() {
		return paymentAssembler;
	}

	public ProviderMasterAssembler getProviderMasterAssembler() {
		return providerMasterAssembler;
	}

	public CollectionProviderAssembler getCollectionProviderAssembler() {
		return collectionProviderAssembler;
	}

	public PaymentItemAssembler getPaymentItemAssembler() {
		return paymentItemAssembler;
	}

	public TransactionAssembler getTransactionAssembler() {
		return transactionAssembler;
	}

	public PaymentCacheUtil getPaymentCacheUtil() {
		return paymentCacheUtil;
	}

	/**
	 * May return null, since cacheUtil is injected with required = false.
	 */
	public CacheUtil getCacheUtil() {
		return cacheUtil;
	}

	public ValidatorsUtil getValidatorsUtil() {
		return validatorsUtil;
	}

	public AuthTokenHandler getAuthTokenHandler() {
		return authTokenHandler;
	}


}
