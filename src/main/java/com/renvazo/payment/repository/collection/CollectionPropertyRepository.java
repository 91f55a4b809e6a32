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
	 * The cache key is the pair of collection id and name from the composite key.
	 */
	@Override
	@Cacheable(cacheNames = "collectionPropertiesByIdAndNameCache", key = "{#p0.collectionId, #p0.name}")
	Optional<CollectionPropertyEntity> findById(CollectionPropertyEntity.Key id);

	/**
	 * The key holds only the collection id, so every Pageable for the same collection returns the
	 * first page that was cached.
	 */
	@Transactional(readOnly = true)
	@Cacheable(cacheNames = "collectionPropertiesByIdCache", key = "#p0")
	Page<CollectionPropertyEntity> findAllByCollectionId(Long id, Pageable pageable);

}
