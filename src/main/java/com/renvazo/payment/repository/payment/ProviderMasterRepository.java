/*
 * Manages provider master records. Single records are cached by id, and pages are cached by page
 * number and size. deleteById and save both clear every cached page, because any change can shift
 * page contents; save also refreshes the single-record entry.
 */
package com.renvazo.payment.repository.payment;

import com.renvazo.payment.model.entity.payment.PaymentType;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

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
public interface ProviderMasterRepository extends CrudRepository<ProviderMasterEntity, Long> {

	/**
	 * The key holds only page number and size; for example, page 0 with size 10 becomes "0_10".
	 */
	@Cacheable(cacheNames = "ProviderMasterFindAllCache", key = "#p0.getPageNumber()+'_'+#p0.getPageSize()")
	Page<ProviderMasterEntity> findAll(Pageable pageable);

	/**
	 * Takes a primitive long, so only calls with a primitive argument reach this cached overload;
	 * a Long object binds to the inherited findById(Long).
	 */
	@Cacheable(cacheNames = "ProviderMasterCache", key = "#p0")
	@Transactional(readOnly = true)
	Optional<ProviderMasterEntity> findById(long id);

	/**
	 * Evicts the single entry for this id and all page entries, since removing a record changes
	 * every page after it.
	 */
	@Caching(evict = {@CacheEvict(cacheNames = "ProviderMasterCache", key = "#p0" ),
			@CacheEvict(cacheNames = "ProviderMasterFindAllCache",allEntries = true )})
	void deleteById(long id);

	/**
	 * Puts the saved record under its id and clears all pages, so listings reflect the new or
	 * changed record.
	 */
	@Override
	@Transactional
	@Caching(put = { @CachePut(cacheNames = "ProviderMasterCache", key = "#result.id")},evict ={@CacheEvict(cacheNames = "ProviderMasterFindAllCache",allEntries = true )})
	ProviderMasterEntity save(ProviderMasterEntity providerMaster);

	/**
	 * The derived path follows the supportedTypes association to its type field, returning each
	 * provider master with a matching supported type.
	 */
	List<ProviderMasterEntity> findBySupportedTypesType(PaymentType type);




	/**
	 * Not cached; returns the records whose ids appear in the collection.
	 */
	List<ProviderMasterEntity> findByIdIn(Collection<Long> ids);





}
