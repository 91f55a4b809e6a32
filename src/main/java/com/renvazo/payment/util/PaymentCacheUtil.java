package com.renvazo.payment.util;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.service.impl.PaymentAutowires;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Component;

@Component
public class PaymentCacheUtil extends PaymentAutowires{

	/**
	 * Optional injection means this can be null when no CacheManager bean exists; the map is then
	 * built from the database on every call.
	 */
	@Autowired(required = false)
	private CacheManager cacheManager;

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentCacheUtil.class);


	
	/**	
	 * The method will retrieve the list of collection-providers and it masters of a collection
	 * @param collectionId
	 *            : collecton id
	 * 
	 * @return Map <Long,CollectionProvAndProvMaster>
	 */
	public Map<Long,CollectionProvAndProvMaster> getCollectionProvidersMap(long collectionId){
		LOGGER.debug("-->> getCollectionProvidersMap()");
		Map<Long, CollectionProvAndProvMaster> toRet;
		//Looking for the cache from cache manager 
		Cache cache = cacheManager == null ? null : cacheManager.getCache("collectionProvidersMap");
		//Get the cached map.
		Cache.ValueWrapper valueWrapper  = cache == null ? null : cache.get(collectionId);
		//If map does not exists in the cache.
		if(valueWrapper == null) {
			
			//Get the collection provider ids.
			Set<Long> collectionProvIds = new TreeSet<>();
			// Copying into a TreeSet keeps the ids in ascending order, so the id reported on a
			// failed lookup is predictable.
			collectionProvIds.addAll(getCollectionProviderIds(collectionId));
			
			//Generate the map and put into the cache.
			toRet =putMapInCache(cache,collectionId,collectionProvIds);
		} else {
			// The value is stored as a raw Object, so this cast is unchecked. The put in
			// putMapInCache always stores this map type under the collection id.
			toRet = (Map<Long, CollectionProvAndProvMaster>)valueWrapper.get();
		}
		LOGGER.debug("<<-- getCollectionProvidersMap()");
		return toRet;
	}

	
	
	/**	
	 *The method will fetch the Ids of collection-provider 
	 *from the collection id.
	 * @param collectionId
	 *            : collecton id
	 * 
	 * @return Set<Long> 
	 */
	private Set<Long> getCollectionProviderIds(long collectionId) {
		Set<Long> toRet = new TreeSet<>();
		List<CollectionProviderEntity> collectionProviderList = collectionProviderRepository.findAllByCollectionId(collectionId);
		collectionProviderList.stream().forEach(c -> toRet.add(c.getId()));
		return toRet;
	}



	
	/**	
	 * The method will generate map of Long to collection-provider 
	 * and its master provider object for a collection id.
	 * 
	 * @param cache
	 *            : Cache Object for a cache-manager.
	 * @return Map<Long, CollectionProvAndProvMaster> 
	 */
	private Map<Long, CollectionProvAndProvMaster> putMapInCache(Cache cache,long collectionId, Set<Long> collectionProvIds){
		// Starts empty so that a collection with no collection providers yields an empty map, and
		// that empty map is never put into the cache.
		Map<Long, CollectionProvAndProvMaster> toRet= new HashMap<>();
		if(collectionProvIds != null && !collectionProvIds.isEmpty()) {
			
			List<CollectionProviderEntity> collectionProviders= validateAndGetCollectionProviderEntities(collectionProvIds);
			
			// Collectors.toMap throws IllegalStateException on a duplicate key. Ids come back from
			// a lookup by primary key, so each id appears once.
			Map<Long,Long> providerMasterIDMap= collectionProviders
												.stream()
												.collect(Collectors.toMap(CollectionProviderEntity::getId, 
														CollectionProviderEntity::getProviderMasterId));

			List<ProviderMasterEntity> providerMasters=validateAndGetProviderMasterEntities(providerMasterIDMap.values());
			
			// Several collection providers can share one master. The id list passed to the query
			// may hold repeats, but the query returns each master once, so the keys here stay
			// unique.
			Map<Long, ProviderMasterEntity> providerMastersMap=providerMasters
					.stream()
					.collect(Collectors.toMap(ProviderMasterEntity::getId, providerMasterEntity -> providerMasterEntity));
			
			// Each entry pairs a collection provider with its provider master. Both lookups are
			// already proven to succeed because the validations above throw on any missing id.
			toRet = 
			collectionProviders.stream()
			.collect(Collectors.toMap(CollectionProviderEntity::getId, collectionProviderEntity ->new CollectionProvAndProvMaster(providerMastersMap
					.get(providerMasterIDMap.get(collectionProviderEntity.getId())),
						collectionProviderEntity)));
			//Put the map into cache
			if (cache != null) {
				cache.putIfAbsent(collectionId, toRet);
			}
			return toRet;
		} else {
			return toRet;
		}
	}



	
	/**	
	 * Validate the input and fetch the entities for collection-provider id(s).
	 * If there is any collection-provider id not found in the database,
	 * the method will throw a {@link PaymentServiceException }
	 * 
	 * @param collectionProvIds
	 *            : list of collecton provider IDs.
	 * @return List<CollectionProviderEntity> :collection provider entities.
	 */
	private List<CollectionProviderEntity> validateAndGetCollectionProviderEntities(Set<Long> collectionProvIds) {
			List<CollectionProviderEntity> toRet = collectionProviderRepository.findByIdIn(collectionProvIds);
		if (toRet == null || toRet.isEmpty()) {
			// With no rows found at all, the first requested id is reported. The TreeSet input
			// makes that the smallest id.
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, collectionProvIds.iterator().next());
		} else {
			Set<Long> idsPresentInDB = toRet.stream().map(CollectionProviderEntity::getId)
					.collect(Collectors.toSet());
			// Set difference: the requested ids minus the found ids. Requesting {3, 5, 7} and
			// finding {3, 7} leaves {5}, which is reported.
			Set<Long> idsNotPresenttInDB = new HashSet<>(collectionProvIds);
			idsNotPresenttInDB.removeAll(idsPresentInDB);
			if (!idsNotPresenttInDB.isEmpty()) {
				throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, idsNotPresenttInDB.iterator().next());
			}
		}
		return toRet;
	}



	
	/**	
	 * Validate the input and fetch the entities for Provider Master id(s).
	 * If there is any provider master id not found in the database,
	 * the method will throw a {@link PaymentServiceException }
	 * 
	 * @param collectionProviderMasterIds
	 *            : list of provider master IDs.
	 * @return List<ProviderMasterEntity> :provider master entities.
	 */
	private List<ProviderMasterEntity> validateAndGetProviderMasterEntities(Collection<Long> collectionProviderMasterIds) {
		List<ProviderMasterEntity> toRet = providerMasterRepository.findByIdIn(collectionProviderMasterIds);
	if (toRet == null || toRet.isEmpty()) {
		// The argument here can repeat the same master id. Only the first id is reported when
		// nothing matched.
		throw new PaymentServiceException(ResponseCode.PAYMENTPROVIDER_NOT_FOUND, collectionProviderMasterIds.iterator().next());
	} else {
		Set<Long> idsPresentInDB = toRet.stream().map(ProviderMasterEntity::getId)
				.collect(Collectors.toSet());
		// Copying into a HashSet collapses repeated master ids before the found ids are removed.
		Set<Long> idsNotPresenttInDB = new HashSet<>(collectionProviderMasterIds);
		idsNotPresenttInDB.removeAll(idsPresentInDB);
		if (!idsNotPresenttInDB.isEmpty()) {
			throw new PaymentServiceException(ResponseCode.PAYMENTPROVIDER_NOT_FOUND, idsNotPresenttInDB.iterator().next());
		}
	}
	return toRet;
}
}
