/*
 * Looks up an encryption key record by its collection id and key id.
 */
package com.renvazo.payment.repository.encryption;

import com.renvazo.payment.model.entity.encryption.CryptKey;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CryptKeyRepository extends JpaRepository<CryptKey, Long>{

	/**
	 * Both values must match; an empty Optional means no such key exists for that collection.
	 */
	Optional<CryptKey> findByCollectionIdAndKeyId(long collectionId, String keyId);

}
