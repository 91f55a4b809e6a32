/*
 * Turns stored payment entities for one collection into payment DTOs, and resolves the
 * collection-provider and provider-master pair for a payment type or provider id, using the
 * collection-provider map that paymentCacheUtil keeps per collection. getListOfPayments loads that
 * map once and passes each payment that has providers to getPaymentFromList. getPaymentFromList
 * picks a processor, lets the plugin service rebuild the payment when that processor needs a
 * token, and appends the assembled DTO. The collaborators used here are inherited from
 * PaymentAutowires.
 */
package com.renvazo.payment.util;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentType;
import com.renvazo.payment.model.entity.payment.ProviderMasterTypeMappingEntity;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.PaymentAutowires;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PaymentUtilEx extends PaymentAutowires {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentUtilEx.class);
	
	
	/**
	 * Appends to the caller's list instead of returning. The caller must guarantee at least one
	 * provider, because the first provider is read without a check.
	 */
	public void getPaymentFromList(List<Payment> paymentsDTO,	Map<Long, CollectionProvAndProvMaster> collectionProvidersMap,PaymentEntity payment) {

		// Only the first provider's collection-provider id decides which processor handles the
		// payment.
		long colProvId = payment.getProviders().get(0).getCollectionProvider().getId();
		payment.setPaymentProperties(paymentUtil.getPaymentPropertiesFromCache(payment));
		CollectionProvAndProvMaster collectionAndMasterProvider = collectionProvidersMap.get(colProvId);
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		if(processor.isTokenRequired()) {
			// The plugin may return a different instance, so the DTO is built from whatever it
			// returns.
			payment = pluginservice.getPaymentFromPlugin(payment, processor);
		}
		paymentsDTO.add(paymentAssembler.toDto(payment));
	}
	
	/**
	 * Returns the first map entry whose provider master supports the type, so with several matches
	 * the map's iteration order decides. It throws when no entry matches.
	 */
	public CollectionProvAndProvMaster getCollectionAndMasterProviderUsingPaymentType(PaymentType type, Map<Long, CollectionProvAndProvMaster> collectionProvidersMap) {
		LOGGER.debug("-->> getCollectionAndMasterProviderUsingPaymentType()");
		CollectionProvAndProvMaster toRet = new CollectionProvAndProvMaster();
		boolean foundSupportedType = false;
		for(Map.Entry<Long, CollectionProvAndProvMaster> entry : collectionProvidersMap.entrySet()){
			List<ProviderMasterTypeMappingEntity> supportedTypes = entry.getValue().getProviderMaster().getSupportedTypes();
			for(ProviderMasterTypeMappingEntity supportedType : supportedTypes){
				if(supportedType.getType().equals(type)){
					toRet = entry.getValue();
					foundSupportedType = true;
					break;
				}
			}
			// Leaves the outer loop as well once the inner loop has found a match.
			if(foundSupportedType){
				break;
			}
		}
		if(!foundSupportedType){
			throw new PaymentServiceException(ResponseCode.NO_PROVIDERMASTER_FOUND_FOR_TYPE,type);
		}
		LOGGER.debug("<<-- getCollectionAndMasterProviderUsingPaymentType()");
		return toRet;
	}
	
	/**
	 * Throws only when the collection has no providers at all. An unknown colProvId yields null.
	 */
	public CollectionProvAndProvMaster getCollectionAndProviderMaster(long collectionId,long colProvId){
		Map<Long, CollectionProvAndProvMaster> collectionProvidersMap = paymentCacheUtil.getCollectionProvidersMap(collectionId);
		if(collectionProvidersMap.isEmpty()){
			throw new PaymentServiceException(ResponseCode.NO_COLL_PROV_FOUND_FOR_COL_ID,collectionId);
		}
		return collectionProvidersMap.get(colProvId);
	}
	
	/**
	 * An empty list gives NO_PAYMENTS_FOUND without touching the cache. Payments with null or
	 * empty providers are skipped silently: three entities, one without providers, give two DTOs
	 * and still PAYMENT_FOUND.
	 */
	public PaymentsResponse getListOfPayments(long collectionId,List<PaymentEntity> paymentsEntity	) {
		PaymentsResponse toRet;
		if(paymentsEntity.isEmpty()){
			toRet = new PaymentsResponse().setCode(ResponseCode.NO_PAYMENTS_FOUND);	
		}
		else{
			Map<Long, CollectionProvAndProvMaster> collectionProvidersMap = paymentCacheUtil.getCollectionProvidersMap(collectionId);
			if(collectionProvidersMap.isEmpty()){
				throw new PaymentServiceException(ResponseCode.NO_COLL_PROV_FOUND_FOR_COL_ID,collectionId);
			}
			ArrayList<Payment> paymentsDTO = new ArrayList<>();
			for(PaymentEntity payment : paymentsEntity){
				if(payment.getProviders()!=null && !payment.getProviders().isEmpty()){
					getPaymentFromList(paymentsDTO, collectionProvidersMap, payment);
				}
			}
			toRet = new PaymentsResponse().setPayments(paymentsDTO).setCode(ResponseCode.PAYMENT_FOUND);
		}
		return toRet;
	}
	
}
