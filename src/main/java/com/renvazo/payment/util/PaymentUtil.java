/*
 * Reads and saves payment entities through repositories and keeps the Spring caches "paymentCache"
 * and "paymentPropertiesCache" in step with them. savePayment is the main writer: after saving, it
 * caches the entity by id, by a collection/profile/profile-type key and once per provider, and
 * writes or evicts the entity's properties list. Lookup methods throw PaymentServiceException with
 * a response code when nothing matches. Before a payment is returned or cached, they touch its
 * provider and property collections. The file also holds property checks, the loyalty/store-credit
 * duplicate check and card-number masking.
 */
package com.renvazo.payment.util;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.message.EventResponse;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.PaymentType;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PaymentUtil extends PaymentUtilEx {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentUtil.class);

	/**
	 * Required here, because savePayment writes the provider-keyed and properties entries
	 * directly; annotations cannot express one key per provider.
	 */
	@Autowired
	private CacheManager cacheManager;


	/**
	 * Update the existing payment with isDefault flag as false.
	 *
	 * @param payment
	 *            : payment object
	 */
	public void updateExistingDefaultPayment(PaymentEntity payment, long collectionId) {
		LOGGER.debug("-- >> updateExistingDefaultPayment()");
		// Only the first default payment found for this collection, profile id and profile type is
		// cleared.
		Optional<PaymentEntity> loadedPayment = paymentRepository.findTopByCollectionIdAndProfileIdAndProfileTypeAndIsDefault(collectionId,
				payment.getProfileId(), payment.getProfileType(), true);
		if(loadedPayment.isPresent()) {
			PaymentEntity paymentEntity=loadedPayment.get();
			loadPaymentProperties(paymentEntity);
			loadPaymentProviders(paymentEntity);
			// Saving through savePayment refreshes the cache entries for this payment, so they
			// show isDefault false.
			paymentUtil.savePayment(paymentEntity.setDefault(false));
		}
		
		LOGGER.debug("-- << updateExistingDefaultPayment()");
	}

	
	/**
	 * Apply scrub logic i.e, remove payment properties which are scrub.
	 *
	 * @param paymentProperties
	 *            : Payment properties
	 * @param providerMasterAttributes
	 *            : Provider master attributes
	 * @return payment properties: List of payment properties.
	 */
	public List<PaymentPropertyEntity> applyScrubLogic(List<PaymentPropertyEntity> paymentProperties,
			List<ProviderMasterAttributeEntity> providerMasterAttributes) {
		LOGGER.debug(">> PaymentUtil.applyScrubLogic Apply scrub logic method");
		// Loops over a copy so that removing from paymentProperties inside the loop cannot break
		// the iteration. The caller's list is changed in place and must be modifiable.
		List<PaymentPropertyEntity> props = new ArrayList<>();
		props.addAll(paymentProperties);
		for (PaymentPropertyEntity paymentProp : props) {
			Optional<ProviderMasterAttributeEntity> optionalAttribute = providerMasterAttributes.stream()
					.filter(p -> p.getName().equals(paymentProp.getName())).findFirst();
			if (optionalAttribute.isPresent()) {
				// A property is kept only when an attribute with the same name exists and is not
				// SCRUB. Only the first matching attribute counts. For example, properties
				// [cardNumber, expiry, nickname] with cardNumber as SCRUB and expiry as a
				// non-SCRUB attribute leave [expiry].
				if (optionalAttribute.get().getType().equals(ProviderMasterAttributeEntity.Type.SCRUB)) {
					paymentProperties.remove(paymentProperties.indexOf(paymentProp));
				}
			} else {
				paymentProperties.remove(paymentProperties.indexOf(paymentProp));
			}
		}
		LOGGER.debug("<< PaymentUtil.applyScrubLogic Apply scrub logic method");
		return paymentProperties;
	}

	
	/**
	 * Check that every provider master attribute exists among the payment properties
	 *
	 * @param paymentProperties
	 *            : Payment properties
	 * @param providerMasterAttributes
	 *            : Provider master attributes
	 * @throws PaymentServiceException
	 */
	public static void validatePaymentProperties(List<PaymentPropertyEntity> paymentProperties,
			List<ProviderMasterAttributeEntity> providerMasterAttributes) {		
		LOGGER.debug(">> PaymentUtil.checkPaymentProperties check payment properties method");
		// A null or empty attribute list passes without reading paymentProperties; otherwise
		// paymentProperties must be non-null.
		if(providerMasterAttributes != null && !providerMasterAttributes.isEmpty()) {
			List<String> attributeNames = providerMasterAttributes.stream().map(ProviderMasterAttributeEntity::getName)
					.collect(Collectors.toList());
			List<String> propertyNames = paymentProperties.stream().map(PaymentPropertyEntity::getName)
					.collect(Collectors.toList());
			// Extra properties are allowed. For example, attributes [cvv, expiry] with properties
			// [expiry, nickname] throw, because cvv is missing.
			for (String attributeName : attributeNames) {
				if (!propertyNames.contains(attributeName)) {
					throw new PaymentServiceException(ResponseCode.PAYMENT_PROPERTIES_DOESNOT_EXIST);
				}
			}
		}
	LOGGER.debug("<< PaymentUtil.checkPaymentProperties check payment properties method");
	}

	/**
	 * Keyed by payment id. savePayment writes to this cache under the same key, or evicts it when
	 * the payment has no properties.
	 */
	@Cacheable(cacheNames = "paymentPropertiesCache", key = "#payment.getId()")
	public List<PaymentPropertyEntity> getPaymentPropertiesFromCache(PaymentEntity payment){
		// Runs only on a cache miss, and returns a copy, so later changes to the entity's list do
		// not alter the cached value. savePayment, however, caches the entity's own list.
		List<PaymentPropertyEntity> paymentProperties = payment.getPaymentProperties();
		if(paymentProperties!=null) {
			return new ArrayList<PaymentPropertyEntity>(paymentProperties);
		}
		return new ArrayList<PaymentPropertyEntity>();
	}

	
	/**
	 * Prepare payment request and Invoke createPaymentService with create payment
	 * request.
	 * 
	 * @param payment
	 *            : Payment object
	 * @param collectionId
	 *            : Collection Id
	 * @return eventResponse: Payment response
	 */
	public EventResponse createPayment(Payment payment, Long collectionId) {
		LOGGER.debug("-->> PaymentEventHandler.createPayment()");
		PaymentRequest paymentRequest = new PaymentRequest().setCollectionId(collectionId).setPayment(payment);
		// The response's payment and code are copied into the EventResponse; nothing else from the
		// response is passed on.
		PaymentResponse paymentResponse = serviceAutoWires.createPaymentService.process(paymentRequest);
		LOGGER.debug("<<-- PaymentEventHandler.createPayment()");
		return new EventResponse().setContent(paymentResponse.getPayment()).setCode(paymentResponse.getCode());

	}

	/**
	 * Save payment
	 * 
	 * @param payment
	 * @return Saved payment
	 */

	@Transactional
	@Caching(put= {
	@CachePut(cacheNames="paymentCache",key="#result.id"),
	@CachePut(cacheNames="paymentCache",key="'byCollectionIdProfileIdAndUserId_'+#result.collectionId+'_'+#result.profileId+'_'+#result.profileType")
	})
	public PaymentEntity savePayment(PaymentEntity payment) {
		 // The @CachePut keys read #result, so they use the id and fields of the entity returned
		 // by save, for example a newly assigned id.
		 payment=paymentRepository.save(payment);
		 loadPaymentProperties(payment);
		 loadPaymentProviders(payment);
		 //Put to payment cache using provider id
		 if(payment.getProviders()!=null&& !payment.getProviders().isEmpty()) {
			 Cache cache = cacheManager.getCache("paymentCache");
			 for(PaymentProviderEntity provider: payment.getProviders()) {
				 // Produces keys such as "byProvider_12_7" for provider 12 in collection 7. Each
				 // provider gets its own key pointing to the same payment.
				 cache.put("byProvider_"+provider.getId()+"_"+payment.getCollectionId(), payment);
			 }
		 }
		
		 // Evicting when there are no properties stops getPaymentPropertiesFromCache from serving
		 // a list left over from an earlier save.
		 Cache propertiesCache = cacheManager.getCache("paymentPropertiesCache");
		 if(payment.getPaymentProperties()!= null && !payment.getPaymentProperties().isEmpty()) {
			 //Put payment properties into payment properties Cache
			 propertiesCache.put(payment.getId(), payment.getPaymentProperties());

		 } else {
			 propertiesCache.evict(payment.getId());
		 }

		 return payment;
	}

	/**
	 * @param paymentId
	 * @param collectionId 
	 * @throws PaymentServiceException
	 * @return payment entity
	 */
	
	@Transactional(readOnly = true)
	@Cacheable(cacheNames="paymentCache", key="#paymentId")
	public PaymentEntity getPayment(Long paymentId, long collectionId) {
		LOGGER.debug("-- >> getPayment()");
		// The cache key is the payment id alone, so collectionId changes nothing on a hit and is
		// used only in the not-found error.
		Optional<PaymentEntity> payment = paymentRepository.findById(paymentId);
		if (!payment.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND, paymentId, collectionId);
		}
		LOGGER.debug("<< -- getPayment()");
		PaymentEntity paymentEntity=payment.get();
		// Calling isEmpty on a lazily loaded collection loads it while the read-only transaction
		// is open, so the cached entity can still be read afterwards. Setting the same list back
		// changes nothing else.
		List<PaymentProviderEntity> providers = paymentEntity.getProviders();
       	if(providers!=null && !providers.isEmpty()) {
  	   paymentEntity.setProviders(providers);
    	}
 	    List<PaymentPropertyEntity> paymentProperties=paymentEntity.getPaymentProperties();
 	   if(paymentProperties!=null && !paymentProperties.isEmpty()) {
  	   paymentEntity.setPaymentProperties(paymentProperties);
    	}
	 return paymentEntity;
	}

	
	@Transactional(readOnly=true)
	@CachePut(cacheNames="paymentCache",key="#result.id")
	public PaymentEntity getPaymentByProvider(long collectionId, PaymentItemEntity item) {

		// The entity found is cached under its own id, not under a provider key.
		Optional<PaymentEntity> paymentToSet = paymentRepository.findByProvidersIdAndCollectionId(item.getProviderId(), collectionId);
		if (!paymentToSet.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND_FOR_PROVIDERID, item.getProviderId(), collectionId);
		}
		PaymentEntity paymentEntity=paymentToSet.get();
		try {
		
			List<PaymentProviderEntity> providers=paymentEntity.getProviders();
	      	if(providers!=null && !providers.isEmpty()) {
	      		paymentEntity.setProviders(providers);
	    	}
	 	    List<PaymentPropertyEntity> paymentProperties=paymentEntity.getPaymentProperties();
	 	   if(paymentProperties!=null && !paymentProperties.isEmpty()) {
	 		  paymentEntity.setPaymentProperties(paymentProperties);
	    	}
		}catch(LazyInitializationException exception) {
			//Fall back to loading providers and properties from their repositories
			LOGGER.info("Lazy Initialization Exceotion Occured",exception);
			// When a collection cannot be loaded through the entity, the providers and properties
			// are queried directly by payment id and attached to the entity.
			Long paymentId = paymentEntity.getId();
			List<PaymentProviderEntity> providers = paymentProviderRepository.findByPaymentId(paymentId);
			if(providers!=null && !providers.isEmpty()) {
	      		paymentEntity.setProviders(providers);
	    	}
	
	 	   List<PaymentPropertyEntity> paymentProperties = paymentPropertyRepository.findByPaymentId(paymentId);
	 	   if(paymentProperties!=null && !paymentProperties.isEmpty()) {
	 		  paymentEntity.setPaymentProperties(paymentProperties);
	    	}
		}
	return paymentEntity;
	}

	
	/**
	 * Get payment and validate that it is not inactive. Always queries, so the check runs on every
	 * call, and refreshes the id-keyed cache entry.
	 *
	 * @param request
	 *            : Payment request
	 * @return payment: payment entity.
	 */
	@Transactional(readOnly=true)
	@CachePut(cacheNames="paymentCache",key="#request.id")
	public PaymentEntity validateAndGetPayment(PaymentRequest request) {
		LOGGER.debug("-- >> validateAndGetPayment()");
		Optional<PaymentEntity> payment = paymentRepository.findById(request.getId());
		if (!payment.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND, request.getId(), request.getCollectionId());
		}
		PaymentEntity loadedPayment=payment.get();
		loadPaymentProperties(loadedPayment);
		loadPaymentProviders(loadedPayment);
		// This check throws before the method returns, so @CachePut stores nothing for an inactive
		// payment.
		checkIfPaymentIsInActive(loadedPayment);
		LOGGER.debug("-- << validateAndGetPayment()");
		
		
	return loadedPayment;
	}
	
	private static void checkIfPaymentIsInActive(PaymentEntity loadedPayment) {
		if (loadedPayment.getStatus().equals(PaymentEntity.Status.INACTIVE)) {
			throw new PaymentServiceException(ResponseCode.INVALID_PAYMENT_STATUS, loadedPayment.getId());
		}
	}

	
	/**	
	 * Delete Transaction and payment items in DB and Cache.
	 * 
	 * @param paymentItem
	 */
	@Caching(evict= {
			@CacheEvict(cacheNames = "paymentItemByProviderIdCache", key = "#p0.providerId")})
	public void deleteTransactionAndPaymentItem(PaymentItemEntity paymentItem) {
		// Spring evicts the cache entry after the method returns. When this throws, the cached
		// item stays and nothing is deleted.
		if (transactionHandler.isIncompleteTransaction(paymentItem)) {
			throw new PaymentServiceException(ResponseCode.PAYMENTITEM_CANT_BE_DELETED);
		}
		LOGGER.debug("Payment is availale and it has complete transaction. This payment is available to delete.");
		// The item's transactions are deleted first, then the item itself is deleted by id.
		transactionRepository.deleteByPaymentItem(paymentItem);
		paymentItemRepository.deleteById(paymentItem.getId());
	}

	
	@Transactional(readOnly = true )
	@CachePut(cacheNames="paymentCache",key="#result.id")
	public PaymentEntity findPaymentByCollectionIdProfileIdAndUserId(long collectionId, String userId, ProfileInfo.ProfileType profileType) {
		// userId is matched against the profile id. The result is cached only by id, not under the
		// collection/profile key that savePayment writes.
		Optional<PaymentEntity> payment = paymentRepository
				.findTopByCollectionIdAndProfileIdAndProfileTypeAndIsDefault(collectionId, userId, profileType, true);
		if (!payment.isPresent()) {
			throw new PaymentServiceException(ResponseCode.DEFAULT_PAYMENT_NOT_FOUND, collectionId);
		}
		PaymentEntity paymentEntity=payment.get();
		loadPaymentProperties(paymentEntity);
		loadPaymentProviders(paymentEntity);
		return paymentEntity;
	}
	
	public static void loadPaymentProviders(PaymentEntity payment) {
		// Null or empty collections are left unchanged. Otherwise the isEmpty call loads the
		// collection and the same list is set back.
		List<PaymentProviderEntity> providers = payment.getProviders();
       	if(providers!=null && !providers.isEmpty()) {
       		 payment.setProviders(providers);
    	}
		
	}

	public static void loadPaymentProperties(PaymentEntity payment) {
		 List<PaymentPropertyEntity> paymentProperties = payment.getPaymentProperties();
	   if(paymentProperties !=null && !paymentProperties.isEmpty()) {
		   payment.setPaymentProperties(paymentProperties);
 	    }
	}
	 
	 public void checkIfDuplicatePaymentExists(PaymentEntity payment, long collectionId) {
			// Only LOYALTY and STORECREDIT payments are limited to one per profile and collection;
			// every other type passes.
			switch (payment.getType()) {
			case LOYALTY:
				checkIfUserHasLoyaltyOrSc(payment, collectionId, PaymentType.LOYALTY);
				break;
			case STORECREDIT: 
				checkIfUserHasLoyaltyOrSc(payment, collectionId, PaymentType.STORECREDIT);
				break;
			default:
				break;
			}
		}

		/**
		 * Check if the user already has a loyalty or sc payment of the given type; throws if so.
		 * 
		 * @param payment
		 * @param collectionId
		 * @param paymentType
		 */
		private void checkIfUserHasLoyaltyOrSc(PaymentEntity payment, long collectionId, PaymentType paymentType) {
			String userId = payment.getProfileId();
			// The match uses type, profile id and collection, not profile type. Any existing match
			// counts as a duplicate.
			Optional<PaymentEntity> loadedPayment = paymentRepository.findByTypeAndProfileIdAndCollectionId(paymentType, userId,
					collectionId);
			if (loadedPayment.isPresent()) {
				throw new PaymentServiceException(ResponseCode.PAYMENT_DUPLICATE_ENTRY, userId);
			}
		}
		public static Object getMaskedValue(Object cardNumber,int numOfFirstDigits,int numOfLastDigits) {
	    	String cardNumberStr = cardNumber.toString();
	    	// Example: "4111111111111111" with 6 and 4 gives endOfMask 12, masks "111111" and
	    	// returns "411111XXXXXX1111". Non-digit characters in the middle stay as they are.
	    	int endOfMask = cardNumberStr.length() - numOfLastDigits;
	    	// numOfFirstDigits + numOfLastDigits must not exceed the length, or substring throws
	    	// StringIndexOutOfBoundsException.
	    	String toMask = cardNumberStr.substring(numOfFirstDigits, endOfMask);    
	    	return cardNumberStr.substring(0, numOfFirstDigits)
	              + toMask.replaceAll("[0-9]", "X")
	              + cardNumberStr.substring(endOfMask);
		}
}
