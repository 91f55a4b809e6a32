/*
 * Issues RSA key pairs per collection. The current pair is kept in the "EncryptionKeys" cache
 * under "<collectionId>~key", and every pair issued here is saved through the CryptKey repository.
 * generateOrGetPublicKey returns the cached key unless told to generate or the key has expired;
 * otherwise it creates, saves and caches a fresh pair. getPrivateKey later finds the matching
 * private half by key id, checking the cache first and the repository second, and rejects expired
 * keys.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.encryption.CryptKey;
import com.renvazo.payment.repository.encryption.CryptKeyRepository;

import java.security.KeyPair;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Service;

@Service
public class EncryptionKeyServiceImpl implements EncryptionKeyService {

	/**
	 * Minutes each generated key stays valid, read from the cache time-to-live property; defaults
	 * to 60.
	 */
	@Value("${renvazo.cache.redis.cacheNamesWithTimeToLiveMap.EncryptionKeys:60}") 
	private long keyCacheExpiryTimeInMins;
	
	@Autowired private RSAKeyPairGenerator keyPairGenerator;
	
	@Autowired private CryptKeyRepository cryptKeyRepository;
	
	@Autowired private CacheManager cacheManager;
	
	@Override
	public EncryptionKeyResponse process(EncryptionKeyRequest request) {
		EncryptionKey encryptionKey = generateOrGetPublicKey(request.getCollectionId(), request.isGenerate());
		return new EncryptionKeyResponse().setCode(ResponseCode.COLLECTION_CREATED).setKey(encryptionKey);
	}
	
	/**
	 * Only the public half and the timestamps go into the returned EncryptionKey; the private half
	 * stays stored for getPrivateKey.
	 */
	@Override
	public EncryptionKey generateOrGetPublicKey(long collectionId, boolean generate) {
		CryptKey cryptKey = null;
		Cache cache = cacheManager.getCache("EncryptionKeys");
		String cacheKey = getCacheKey(collectionId);
		if (!generate) {
			Cache.ValueWrapper valueWrapper = cache.get(cacheKey);
			if (valueWrapper != null) {
				cryptKey = (CryptKey) valueWrapper.get();
			}
		}
		Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
		// Regenerates on a cache miss, when generate was true, or once the current time is past
		// the stored expiry.
		if (cryptKey == null || currentTimeStamp.after(cryptKey.getExpires())) {
			KeyPair keyPair = keyPairGenerator.generate();
			String keyId = UUID.randomUUID().toString();
			String publicKeyBase64Encoded = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
			String privateKeyBase64Encoded = Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
			// With the default of 60 minutes, the key expires 60 × 60,000 = 3,600,000 ms from now.
			Timestamp expiryTime = new Timestamp(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(keyCacheExpiryTimeInMins));
			cryptKey = new CryptKey(collectionId, keyId, publicKeyBase64Encoded, privateKeyBase64Encoded, expiryTime);
			// Saving before caching means the cache holds the entity the repository returns. The
			// key also stays findable by key id after this cache entry is later replaced.
			cryptKey = cryptKeyRepository.save(cryptKey);
			// Overwrites the collection's entry, so the newest key becomes the current one.
			cache.put(cacheKey, cryptKey);
		}
		EncryptionKey encryptionKey = new EncryptionKey();
		encryptionKey.setKeyId(cryptKey.getKeyId());
		encryptionKey.setBase64PublicKey(cryptKey.getPublicKey());
		encryptionKey.setExpires(cryptKey.getExpires().getTime());
		encryptionKey.setCreatedOn(cryptKey.getCreatedTime().getTime());
		return encryptionKey;
	}
	
	private static String getCacheKey(long collectionId) {
		return collectionId + "~key";
	}

	/**
	 * Returns only the private half for the given key id. It throws PAYMENT_ENC_KEY_EXPIRED when
	 * the key is past its expiry, and PAYMENT_ENC_KEY_NOT_FOUND when neither the cache nor the
	 * repository holds that id.
	 */
	@Override
	public EncryptionKey getPrivateKey(long collectionId, String keyId) {
		CryptKey cryptKey = null;
		Cache cache = cacheManager.getCache("EncryptionKeys");
		String cacheKey = getCacheKey(collectionId);
		Cache.ValueWrapper valueWrapper = cache.get(cacheKey);
		if (valueWrapper != null) {
			cryptKey = (CryptKey) valueWrapper.get();
		}
		
		// The repository is queried on a cache miss or when the cached key has a different keyId.
		if (cryptKey == null || !cryptKey.getKeyId().equals(keyId)) {
			Optional<CryptKey> cryptKeyOpt = cryptKeyRepository.findByCollectionIdAndKeyId(collectionId, keyId);
			if (cryptKeyOpt.isPresent()) {
				cryptKey = cryptKeyOpt.get();
				// Puts the key loaded by keyId into the collection's cache entry only when it is
				// empty, so a newer current key stays cached.
				cache.putIfAbsent(cacheKey, cryptKey);
			}
		}
		
		// Checks the key id again because, after a failed repository lookup, cryptKey may still
		// hold the cached key of another id; that case must count as not found.
		if (cryptKey != null && cryptKey.getKeyId().equals(keyId)) {
			Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
			if (currentTimeStamp.after(cryptKey.getExpires())) {
				throw new PaymentServiceException(ResponseCode.PAYMENT_ENC_KEY_EXPIRED, keyId);
			}
			EncryptionKey encryptionKey = new EncryptionKey();
			encryptionKey.setKeyId(cryptKey.getKeyId());
			encryptionKey.setBase64PrivateKey(cryptKey.getPrivateKey());
			encryptionKey.setExpires(cryptKey.getExpires().getTime());
			encryptionKey.setCreatedOn(cryptKey.getCreatedTime().getTime());
			return encryptionKey;
		}
		else {
			throw new PaymentServiceException(ResponseCode.PAYMENT_ENC_KEY_NOT_FOUND, keyId);
		}
	}
	
}
