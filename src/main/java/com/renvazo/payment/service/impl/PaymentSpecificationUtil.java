/*
 * Loads the providers and properties for one page of payments and attaches them to each payment,
 * then hands the list to PaymentUtil to build the response. getListOfPayments drives the flow: it
 * joins the page's payment ids into a pipe-separated string and runs one query per child type.
 * Each query goes through a specification builder given the collection id, that string and the
 * caller's filter. It groups each result by the owning payment's id and sets the grouped lists on
 * the page's entities. The two lookups share the id string but use separate repositories, so their
 * order does not matter.
 */
package com.renvazo.payment.service.impl;

import com.renvazo.payment.model.entity.criteria.paymentproperties.PaymentPropertySpecificationBuilderImpl;
import com.renvazo.payment.model.entity.criteria.paymentprovider.PaymentProviderSpecificationBuilderImpl;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.repository.payment.PaymentPropertyRepository;
import com.renvazo.payment.repository.payment.PaymentProviderRepository;
import com.renvazo.payment.util.PaymentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
public class PaymentSpecificationUtil {

	/**
	 * Key under which both specification builders receive the collection id.
	 */
	public static final String COLLECTION_ID_FIELD_NAME = "collectionId";

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentSpecificationUtil.class);

	@Autowired
	private PaymentUtil paymentUtil;

	@Autowired
	private PaymentProviderRepository paymentProviderRepository;

	@Autowired
	private PaymentPropertyRepository paymentPropertyRepository;

	/**
	 * Builds e.g. "4|9|12" from a page whose content has ids 4, 9 and 12, since a separator
	 * follows every id except the one at the last index. An empty page gives lastPaymentIndex -1,
	 * so the loop never runs and the builder stays empty.
	 */
	public static StringBuilder getPaymentIdsForFilter(Page<PaymentEntity> paymentable) {
		List<PaymentEntity> payments = paymentable.getContent();
		StringBuilder paymentIds = new StringBuilder();
		int paymentSize = payments.size();
		int lastPaymentIndex = paymentSize - 1;
		for (int paymentIdx = 0; paymentIdx < payments.size(); paymentIdx++) {
			long paymentId = payments.get(paymentIdx).getId();
			paymentIds.append(paymentId);
			if (paymentIdx != lastPaymentIndex) {
				paymentIds.append("|");
			}
		}
		return paymentIds;
	}

	/**
	 * Groups the fetched providers by the id of their payment, keeping repository order within
	 * each list. For example, providers a and b of payment 4 and c of payment 9 give {4=[a, b],
	 * 9=[c]}. A payment with no provider gets no map key.
	 */
	public Map<Long, List<PaymentProviderEntity>> getPaymentProviderEntitiesMap(long collectionId, String filter,
			StringBuilder paymentIds) {
		PaymentProviderSpecificationBuilderImpl paymentProviderSpecBuilder = new PaymentProviderSpecificationBuilderImpl()
				.with(COLLECTION_ID_FIELD_NAME, ":", collectionId).with("id", "|", paymentIds.toString());
		Specification<PaymentProviderEntity> paymentProviderSpecifications = paymentProviderSpecBuilder
				.getSpecification(filter);
		List<PaymentProviderEntity> paymentProviders = paymentProviderRepository.findAll(paymentProviderSpecifications);
		Map<Long, List<PaymentProviderEntity>> paymentProviderMap = new HashMap<Long, List<PaymentProviderEntity>>();
		for (PaymentProviderEntity provider : paymentProviders) {
			long paymentId = provider.getPayment().getId();
			if (paymentProviderMap.containsKey(paymentId)) {
				List<PaymentProviderEntity> paymentProviderEntity = paymentProviderMap.get(paymentId);
				paymentProviderEntity.add(provider);
			} else {
				List<PaymentProviderEntity> paymentProviderEntity = new ArrayList<PaymentProviderEntity>();
				paymentProviderEntity.add(provider);
				paymentProviderMap.put(paymentId, paymentProviderEntity);
			}
		}
		return paymentProviderMap;
	}

	/**
	 * Same grouping as the provider lookup, applied to PaymentPropertyEntity rows through their
	 * own specification builder and repository.
	 */
	public Map<Long, List<PaymentPropertyEntity>> getPaymentPropertiesMap(long collectionId, String filter,
			StringBuilder paymentIds) {
		PaymentPropertySpecificationBuilderImpl paymentPropertySpecBuilder = new PaymentPropertySpecificationBuilderImpl()
				.with(COLLECTION_ID_FIELD_NAME, ":", collectionId).with("id", "|", paymentIds.toString());
		Specification<PaymentPropertyEntity> paymentPropertySpecifications = paymentPropertySpecBuilder
				.getSpecification(filter);
		List<PaymentPropertyEntity> paymentProperties = paymentPropertyRepository.findAll(paymentPropertySpecifications);
		Map<Long, List<PaymentPropertyEntity>> paymentPropertiesMap = new HashMap<Long, List<PaymentPropertyEntity>>();
		for (PaymentPropertyEntity property : paymentProperties) {
			long paymentId = property.getPayment().getId();
			if (paymentPropertiesMap.containsKey(paymentId)) {
				List<PaymentPropertyEntity> paymentPropertyEntity = paymentPropertiesMap.get(paymentId);
				paymentPropertyEntity.add(property);
			} else {
				List<PaymentPropertyEntity> paymentPropertyEntity = new ArrayList<PaymentPropertyEntity>();
				paymentPropertyEntity.add(property);
				paymentPropertiesMap.put(paymentId, paymentPropertyEntity);
			}
		}
		return paymentPropertiesMap;
	}

	/**
	 * Consumes whatever the iterator has left and changes each payment in place. A payment whose
	 * id is missing from a map gets null, not an empty list, for that collection.
	 */
	public static List<PaymentEntity> getListFromIterator(Iterator<PaymentEntity> iteratable,
			Map<Long, List<PaymentProviderEntity>> paymentProviderMap,
			Map<Long, List<PaymentPropertyEntity>> paymentPropertiesMap) {
		LOGGER.debug("-- >> getListFromIterator()");
		ArrayList<PaymentEntity> toRet = new ArrayList<>();
		iteratable.forEachRemaining(payment -> {
			payment.setPaymentProperties(paymentPropertiesMap.get(payment.getId()));
			payment.setProviders(paymentProviderMap.get(payment.getId()));
			toRet.add(payment);
		});
		LOGGER.debug("-- << getListFromIterator()");
		return toRet;
	}

	/**
	 * The page's iterator is taken only after both queries, and it walks the same content whose
	 * ids built the filter string. That way each grouped list can be matched to a payment in the
	 * list by id.
	 */
	public PaymentsResponse getListOfPayments(long collectionId, Page<PaymentEntity> paymentable, String filter) {
		StringBuilder paymentIds = getPaymentIdsForFilter(paymentable);
		Map<Long, List<PaymentProviderEntity>> paymentProviderMap = getPaymentProviderEntitiesMap(collectionId, filter,
				paymentIds);
		Map<Long, List<PaymentPropertyEntity>> paymentPropertiesMap = getPaymentPropertiesMap(collectionId, filter,
				paymentIds);
		List<PaymentEntity> paymentsEntity = getListFromIterator(paymentable.iterator(), paymentProviderMap,
				paymentPropertiesMap);
		// PaymentUtil turns the enriched entities into the response; this class only gathers and
		// attaches the data.
		return paymentUtil.getListOfPayments(collectionId, paymentsEntity);
	}
}
