/*
 * Resolves a message key against a MessageSource for the current thread's locale.
 */
package com.renvazo.payment.util;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 
 * Message Utils.
 * 
 */
public final class MessageUtils {

	/**
	 * @param messageSource
	 * @param key
	 * @param defaultMessage
	 * @param parameters
	 * @return
	 */
	public static String getLocalizedMessage(MessageSource messageSource, String key, String defaultMessage,
			Object... parameters) {

		// A null key returns the default unchanged, even if the default is null. Otherwise a null
		// default falls back to the key, so an unresolved key returns the key itself.
		if (key == null) {
			return defaultMessage;
		}

		if (defaultMessage == null) {
			defaultMessage = key;
		}

		String msg = null;
		Locale currentLocale = LocaleContextHolder.getLocale();
		// Without a message source or a locale, the result is null.
		if (messageSource != null && currentLocale != null) {
			msg = messageSource.getMessage(key, parameters.clone(), defaultMessage, currentLocale);
		}

		return msg;
	}

	private MessageUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
