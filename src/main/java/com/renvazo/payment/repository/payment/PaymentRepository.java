/*
 * Reads and writes payments. Most finders fetch billingAddress with the payment through an entity
 * graph. None of these methods reads through a cache; only deleteById evicts entries, from
 * paymentCache and paymentPropertiesCache.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentType;
import com.renvazo.payment.model.entity.payment.ProfileInfo;

import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PaymentRepository extends CrudRepository<PaymentEntity, Long> {

	/**
	 * Overrides the inherited lookup so that billingAddress loads with the payment in one query.
	 */
	@EntityGraph(attributePaths = { "billingAddress" })
	@Override
	Optional<PaymentEntity> findById(Long id);

	@EntityGraph(attributePaths = { "billingAddress" })
	Page<PaymentEntity> findAll(Specification<PaymentEntity> paymentEntityRoot, Pageable pageable);

	/**
	 * Has no entity graph, so billingAddress loads lazily for each payment on the page.
	 */
	Page<PaymentEntity> findAll(Pageable pageable);

	/**
	 * Has no cache annotation, so saving neither puts nor evicts entries in paymentCache.
	 */
	@Override
	PaymentEntity save(PaymentEntity entity);

	/**
	 * Evicts the entry under this id from both caches before the payment's entries can be read
	 * again.
	 */
	@Caching(evict = { @CacheEvict(cacheNames = "paymentCache", key = "#p0"),
			@CacheEvict(cacheNames = "paymentPropertiesCache", key = "#p0") })
	void deleteById(long id);

	/**
	 * Filters on all four values; showInProfile must equal the given boolean.
	 */
	@EntityGraph(attributePaths = { "billingAddress" })
	List<PaymentEntity> findByCollectionIdAndProfileIdAndProfileTypeAndShowInProfile(Long collectionId, String profileId,
			ProfileInfo.ProfileType profileType, boolean showInProfile);

	/**
	 * Top returns at most one payment even when several match as default. No ordering is given, so
	 * which one comes back depends on the database.
	 */
	@EntityGraph(attributePaths = { "billingAddress" })
	Optional<PaymentEntity> findTopByCollectionIdAndProfileIdAndProfileTypeAndIsDefault(Long collectionId, String profileId,
                                                                                        ProfileInfo.ProfileType profileType, boolean isDefault);

	/**
	 * Being an Optional query, more than one match for the type, profile and collection throws an
	 * exception.
	 */
	@EntityGraph(attributePaths = { "billingAddress" })
	Optional<PaymentEntity> findByTypeAndProfileIdAndCollectionId(PaymentType type, String profileId, long collectionId);

	/**
	 * providersId follows the payment's providers association, so this finds the payment that owns
	 * the given provider within the collection.
	 */
	@EntityGraph(attributePaths = { "billingAddress" })
	Optional<PaymentEntity> findByProvidersIdAndCollectionId(long providerId, long collectionId);

}
