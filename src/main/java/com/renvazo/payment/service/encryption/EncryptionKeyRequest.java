/*
 * Input for EncryptionKeyService.process, which reads the collection id and the generate flag.
 * Fluent setters return this so a request can be built in one chain.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.NotNull;

public class EncryptionKeyRequest extends InputModel {

	private static final long serialVersionUID = 1L;
	
	@NotNull
	private long collectionId;
	
	@NotNull
	private long businessId;
	
	@NotNull
	private String keyId;
	
	/**
	 * When true, process ignores any cached key and always creates and stores a new key pair for
	 * the collection.
	 */
	private boolean generate;

	public long getCollectionId() {
		return collectionId;
	}

	public long getBusinessId() {
		return businessId;
	}

	public String getKeyId() {
		return keyId;
	}

	public boolean isGenerate() {
		return generate;
	}

	public EncryptionKeyRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public EncryptionKeyRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}

	public EncryptionKeyRequest setKeyId(String keyId) {
		this.keyId = keyId;
		return this;
	}

	public EncryptionKeyRequest setGenerate(boolean generate) {
		this.generate = generate;
		return this;
	}	
	
}
