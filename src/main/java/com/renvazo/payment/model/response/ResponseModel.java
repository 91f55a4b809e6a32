package com.renvazo.payment.model.response;

import java.io.Serializable;

/**
 * Base of the single-entity responses: a response code and a response message.
 */
public class ResponseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are protected so subclasses can set them directly; both stay null until set.
	 */
	protected String responseCode;

	protected String responseMessage;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
}
