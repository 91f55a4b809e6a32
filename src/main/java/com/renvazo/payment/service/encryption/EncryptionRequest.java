/*
 * Input for EncryptionService: a collection id and business id, optional public and private key
 * strings, and the payload. Each setter returns this so a request can be built in one chain.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.NotNull;

public class EncryptionRequest extends InputModel {

	private static final long serialVersionUID = 1L;
	
	@NotNull
	private long collectionId;
	
	@NotNull
	private long businessId;
	
	private String publicKey;
	
	private String privateKey;
	
	@NotNull
	private String payload;

	public long getCollectionId() {
		return collectionId;
	}

	public long getBusinessId() {
		return businessId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPayload() {
		return payload;
	}

	public EncryptionRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public EncryptionRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}

	public EncryptionRequest setPublicKey(String publicKey) {
		this.publicKey = publicKey;
		return this;
	}

	public EncryptionRequest setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
		return this;
	}

	public EncryptionRequest setPayload(String payload) {
		this.payload = payload;
		return this;
	}
	
}
