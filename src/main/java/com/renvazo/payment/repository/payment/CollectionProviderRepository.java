package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface CollectionProviderRepository extends CrudRepository<CollectionProviderEntity, Long> {

	/**
	 * Saving refreshes only collectionProviderCache, keyed by the provider id.
	 */
	@Override
	@Transactional
	@Caching(put = { @CachePut(cacheNames = "collectionProviderCache", key = "#result.id") })
	CollectionProviderEntity save(CollectionProviderEntity collectionProvider);

	/**
	 * The cache key is only the provider id. Once a hit is cached, the same provider id with any
	 * other collectionId is answered from the cache, so the collection check is skipped.
	 */
	@Transactional(readOnly = true)
	@Cacheable(cacheNames = "collectionProviderCache",key = "#p0")
	Optional<CollectionProviderEntity> findByIdAndCollectionId(long providerId, long collectionId);

	/**
	 * Evicts by id; deletes through other inherited methods leave the cached entry in place.
	 */
	@Caching(evict = {@CacheEvict(cacheNames = "collectionProviderCache", key = "#p0" )})
	void deleteById(long id);

	/**
	 * Takes Pageable first, unlike the list overload below, which takes only the collection id.
	 */
	Page<CollectionProviderEntity> findAllByCollectionId(Pageable pageable, Long id);

	Page<CollectionProviderEntity> findAll(Pageable pageable);
	
	 Optional<CollectionProviderEntity> findByProviderMasterIdAndCollectionId(long providerMasterId, long collectionId);

	 List<CollectionProviderEntity> findAllByCollectionId(Long collectionId);

	List<CollectionProviderEntity> findByIdIn(Set<Long> ids);
}
