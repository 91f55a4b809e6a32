/*
 * Queries payment properties and loads the owning payment with each one in the same query.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;

import java.util.List;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PaymentPropertyRepository extends CrudRepository<PaymentPropertyEntity, Long>  {

	/**
	 * The entity graph fetches payment eagerly, so reading property.getPayment() on each result
	 * needs no further query per row.
	 */
	@EntityGraph(attributePaths = { "payment" })
	List<PaymentPropertyEntity> findAll(Specification<PaymentPropertyEntity> paymentEntityRoot);

	@EntityGraph(attributePaths = { "payment" })
	List<PaymentPropertyEntity> findByPaymentId(Long paymentId);


}
