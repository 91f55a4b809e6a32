/*
 * Key-management contract. Besides process, it hands out a collection's current public key and
 * looks up a private key by its key id.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.payment.service.CustomEcommService;

public interface EncryptionKeyService
		extends CustomEcommService<EncryptionKeyRequest, EncryptionKeyResponse> {

	public EncryptionKey generateOrGetPublicKey(long collectionId, boolean generate);
	
	public EncryptionKey getPrivateKey(long collectionId, String keyId);
	
}
