/*
 * Output of EncryptionService: a response code plus the resulting text, with fluent setters that
 * return this.
 */
package com.renvazo.payment.service.encryption;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;

public class EncryptionResponse extends OutputModel {

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;

	/**
	 * Left out of JSON when null or empty, so a response with no text carries just the code.
	 */
	@JsonInclude(content = JsonInclude.Include.NON_NULL, value = JsonInclude.Include.NON_EMPTY)
	private String response;

	public ResponseCode getCode() {
		return code;
	}

	public EncryptionResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public String getResponse() {
		return response;
	}

	public EncryptionResponse setResponse(String response) {
		this.response = response;
		return this;
	}

}
