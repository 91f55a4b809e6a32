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
	 * Saving refreshes only collectionProviderCache, keyed by the provider id and its collection id.
	 */
	@Override
	@Transactional
	@Caching(put = { @CachePut(cacheNames = "collectionProviderCache", key = "{#result.id, #result.collectionId}") })
	CollectionProviderEntity save(CollectionProviderEntity collectionProvider);

	/**
	 * The cache key holds both ids, so a provider id asked for with another collectionId is not
	 * answered from the cache.
	 */
	@Transactional(readOnly = true)
	@Cacheable(cacheNames = "collectionProviderCache",key = "{#p0, #p1}")
	Optional<CollectionProviderEntity> findByIdAndCollectionId(long providerId, long collectionId);

	/**
	 * Evicts every entry, as the keys also hold the collection id; deletes through other inherited
	 * methods leave the cached entries in place.
	 */
	@Caching(evict = {@CacheEvict(cacheNames = "collectionProviderCache", allEntries = true )})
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
