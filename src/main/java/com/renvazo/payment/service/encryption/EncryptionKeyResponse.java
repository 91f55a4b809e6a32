/*
 * Output of EncryptionKeyService.process: a response code plus the key data for the collection,
 * with fluent setters that return this for chaining.
 */
package com.renvazo.payment.service.encryption;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;

public class EncryptionKeyResponse extends OutputModel {

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;

	/**
	 * Left out of JSON when null, so a response without a key carries only the code.
	 */
	@JsonInclude(content = JsonInclude.Include.NON_NULL, value = JsonInclude.Include.NON_EMPTY)
	private EncryptionKey key;

	public ResponseCode getCode() {
		return code;
	}

	public EncryptionKeyResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public EncryptionKey getKey() {
		return key;
	}

	public EncryptionKeyResponse setKey(EncryptionKey key) {
		this.key = key;
		return this;
	}

}
