/*
 * Queries the providers attached to payments, each finder choosing through its entity graph which
 * associations load up front.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PaymentProviderRepository extends CrudRepository<PaymentProviderEntity, Long> {
	/**
	 * Loads the collection provider and its properties with the result; the payment association is
	 * not in this graph.
	 */
	@EntityGraph(attributePaths = { "collectionProvider", "collectionProvider.properties" })
	Optional<PaymentProviderEntity> findByIdAndPaymentId(long id,long paymentId);
	
	/**
	 * Fetches payment, collectionProvider and its properties for every match of the specification.
	 */
	@EntityGraph(attributePaths = { "payment","collectionProvider","collectionProvider.properties" })
	List<PaymentProviderEntity> findAll(Specification<PaymentProviderEntity> paymentEntityRoot);
	
	/**
	 * Fetches only collectionProvider, so touching its properties on the results loads them
	 * lazily.
	 */
	@EntityGraph(attributePaths = { "collectionProvider"})
	List<PaymentProviderEntity> findByPaymentId(long paymentId);


	
}
