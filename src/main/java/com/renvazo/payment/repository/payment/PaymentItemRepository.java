/*
 * Reads and writes payment items, caching single-item lookups by id. Lookups by payment, paging
 * and specification queries go to the database each time.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface PaymentItemRepository extends CrudRepository<PaymentItemEntity, Long> {

	/**
	 * Two overloads query by payment: the list form loads every item at once, and the Pageable
	 * form returns one page.
	 */
	List<PaymentItemEntity> findAllByPayment(PaymentEntity payment);
	Page<PaymentItemEntity> findAllByPayment(PaymentEntity payment, Pageable pageable);
	Page<PaymentItemEntity> findAll(Pageable pageable);
	Page<PaymentItemEntity> findAll(Specification<PaymentItemEntity> spec, Pageable pageable);

	/**
	 * Takes a primitive long, so it is a separate overload from the inherited findById(Long). A
	 * call with a Long object binds to the inherited, uncached method; only a primitive argument
	 * uses paymentItemCache.
	 */
	@Transactional(readOnly = true)
	@Cacheable(cacheNames = "paymentItemCache", key = "#p0")
	Optional<PaymentItemEntity> findById(long id);

	/**
	 * Evicts only the entry for this id from paymentItemCache; the entity is deleted through the
	 * derived delete.
	 */
	@CacheEvict(cacheNames = "paymentItemCache", key = "#p0")
	void deleteById(long id);

	/**
	 * The saved item is put into paymentItemCache under its generated id, so a later
	 * findById(long) returns it without a query.
	 */
	@Override
	@Transactional
	@Caching(put = { @CachePut(cacheNames = "paymentItemCache", key = "#result.id") })
	PaymentItemEntity save(PaymentItemEntity paymentItem);





    /**
     * Not cached; each call runs a query on the provider id.
     */
    List<PaymentItemEntity> findAllByproviderId(Long providerId);
}
