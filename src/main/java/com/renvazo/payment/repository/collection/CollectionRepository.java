/*
 * Loads and saves collections, caching lookups by id and by id plus business id. Both cached
 * finders fetch the properties association in the same query through an entity graph. save puts
 * the result into the id cache and evicts the related entries, so the caches are refreshed only
 * through this save.
 */
package com.renvazo.payment.repository.collection;

import com.renvazo.payment.model.entity.collection.CollectionEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface CollectionRepository extends CrudRepository<CollectionEntity, Long> {

	/**
	 * Overrides the inherited lookup so that properties load eagerly and the result is cached
	 * under the plain id; save replaces the entry afterwards.
	 */
	@EntityGraph(attributePaths = { "properties" })
	@Override
	@Cacheable(cacheNames = "collectionIdCache", key = "#p0")
	Optional<CollectionEntity> findById(Long id);

	/**
	 * Cached under the pair of id and businessId. For example, (5, 2) and (5, 3) are separate
	 * entries, and save evicts only the pair of the saved entity.
	 */
	@EntityGraph(attributePaths = { "properties" })
	@Cacheable(cacheNames = "collectionIdBusinessIdCache", key = "{#p0, #p1}")
	Optional<CollectionEntity> findByIdAndBusinessId(long id, long businessId);

	/**
	 * Saving refreshes the id cache and evicts the property and business-id caches for that
	 * collection (the property pages of every collection). Keys come from the returned entity, so
	 * its id and businessId must be set after the save.
	 */
	@Override
	@Transactional
	@Caching(put = { @CachePut(cacheNames = "collectionIdCache", key = "#result.id") }, evict = {
			@CacheEvict(cacheNames = "collectionPropertiesByIdCache", allEntries = true),
			@CacheEvict(cacheNames = "collectionPropertiesCache", key = "#result.id"),
			@CacheEvict(cacheNames = "collectionIdBusinessIdCache", key = "{ #result.id, #result.businessId}") })
	CollectionEntity save(CollectionEntity collectionEntity);

	/**
	 * The name compares without regard to case, so "Main" matches "main". Being an Optional query,
	 * more than one match throws an exception rather than choosing one.
	 */
	Optional<CollectionEntity> findByBusinessIdAndNameIgnoreCase(long businessId, String name);

	/**
	 * These finders are not cached, so each call queries the database and sees changes at once.
	 */
	List<CollectionEntity> findAllByStatus(CollectionEntity.Status status);
	
	/**
	 * Filters through a JPA Specification, paged, with no cache and no entity graph, so the
	 * properties of each collection load lazily.
	 */
	Page<CollectionEntity> findAll(Specification<CollectionEntity> spec, Pageable page);


}
