/*
 * Queries and saves payment transactions, mostly by owning payment item, type and status. Nothing
 * in it is cached, so every call goes to the database.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface TransactionRepository extends CrudRepository<TransactionEntity, Long> {

	Page<TransactionEntity> findAllByPaymentItem(PaymentItemEntity paymentItem, Pageable pageable);
	Page<TransactionEntity> findAll(Pageable pageable);
	Page<TransactionEntity> findAll(Specification<TransactionEntity> spec, Pageable pageable);
	/**
	 * Returns every transaction of the item with the given type, as a list rather than a page.
	 */
	List<TransactionEntity> findByPaymentItemAndType(PaymentItemEntity paymentItem, TransactionType type);
	/**
	 * The primitive long parameter makes this a separate overload from the inherited
	 * findById(Long), run in a read-only transaction.
	 */
	@Transactional(readOnly = true)
	Optional<TransactionEntity> findById(long id);
	/**
	 * Removes all transactions linked to the given payment item.
	 */
	void deleteByPaymentItem(PaymentItemEntity paymentItem);
	@Override
	@Transactional
	TransactionEntity save(TransactionEntity transaction);
	@Override
	void delete(TransactionEntity transaction);
	/**
	 * Narrows findByPaymentItemAndType further to transactions in the given status.
	 */
	List<TransactionEntity> findByPaymentItemAndTypeAndStatus(PaymentItemEntity paymentItem, TransactionType type, TransactionEntity.Status status);

}
