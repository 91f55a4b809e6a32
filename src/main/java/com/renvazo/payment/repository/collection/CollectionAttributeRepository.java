/*
 * Stores collection attribute entities in a Spring Data repository and keeps the full list in a
 * cache so that repeated reads skip the database.
 */
package com.renvazo.payment.repository.collection;

import com.renvazo.payment.model.entity.collection.CollectionAttributeEntity;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CollectionAttributeRepository extends CrudRepository<CollectionAttributeEntity, Long>  {

	/**
	 * findAll takes no arguments, so the whole list is held as a single entry in the
	 * collectionAttribute cache and shared by every caller.
	 */
	@Override
	@Cacheable(cacheNames = "collectionAttribute")
	List<CollectionAttributeEntity> findAll();
	
}
