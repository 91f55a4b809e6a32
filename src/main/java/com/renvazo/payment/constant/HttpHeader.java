/*
 * Holds HTTP header names as lowercase strings; since header names are matched without regard to
 * case, a request may send them in any case.
 */
package com.renvazo.payment.constant;

public class HttpHeader {

	/**
	 * Protected constructor; all members are static.
	 */
	protected HttpHeader() {

	}

	public static final String X_VERSION = "x-version-id";
	public static final String LOCALE = "locale";
	public static final String X_COLLECTION_ID = "x-collection-id";
	public static final String X_AUTH_TOKEN = "x-auth-token";
	public static final String X_USER_ID = "x-user-id";
	public static final String X_ACCOUNT_ID = "x-account-id";
	public static final String X_STATUS = "x-status";
	public static final String BUSINESS_ID = "business-id";
	public static final String X_FILTER = "filter";
	public static final String X_ENCRYPTION_KEY_ID = "x-enc-key";
	public static final String X_CHANNEL_ID = "x-channel-id";

}
