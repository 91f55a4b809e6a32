/*
 * Reads collection properties through two caches: one holds single properties under collection id
 * plus name, and the other holds pages per collection. A page key for collection 7, page 2, size
 * 20 is "7_2_20". CollectionRepository.save clears all page entries.
 */
package com.renvazo.payment.repository.collection;

import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;

import java.util.Optional;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface CollectionPropertyRepository extends CrudRepository<CollectionPropertyEntity, CollectionPropertyEntity.Key> {

	/**
	 * The key is a list of collectionId and name taken from the composite key, so two Key objects
	 * with equal fields hit the same cached entry.
	 */
	@Override
	@Cacheable(cacheNames = "collectionPropertiesByIdAndNameCache", key = "{#p0.collectionId, #p0.name}")
	Optional<CollectionPropertyEntity> findById(CollectionPropertyEntity.Key id);

	/**
	 * The key holds the collection id and the page asked for; saves evict every entry of this cache.
	 */
	@Transactional(readOnly = true)
	@Cacheable(cacheNames = "collectionPropertiesByIdCache", key = "#p0 + '_' + #p1.pageNumber + '_' + #p1.pageSize")
	Page<CollectionPropertyEntity> findAllByCollectionId(Long id, Pageable pageable);

}
