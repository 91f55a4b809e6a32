/*
 * Stand-in for ECommerceException of the shared com.renvazo.core library, which no registry
 * serves. Written from this project's callers only.
 */
package com.renvazo.core;

/**
 * Unchecked base exception; the error code is also the message, and is a message-source key.
 */
public class ECommerceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public ECommerceException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public ECommerceException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
