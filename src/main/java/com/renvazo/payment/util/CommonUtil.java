/*
 * Helpers for merging processor-supplied properties into a payment and for splitting
 * comma-separated strings.
 */
package com.renvazo.payment.util;

import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.response.PaymentProcessorResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.payment.PluginPaymentServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Common Util
 *
 */
public class CommonUtil {

	/**
	 * Consumes each comma with any whitespace around it, so "a , b,c" splits into a, b and c.
	 */
	private static final String COMMA_DELIMITER_REGEX = "\\s*,\\s*";

	protected CommonUtil() {

	}

	/**
	 * @param processor
	 * @param payment
	 * @return
	 */
	public static List<PaymentPropertyEntity> getadditionalProperties(PaymentProcessor processor,
			PaymentEntity payment) {
		List<PaymentPropertyEntity> additionProps = new ArrayList<>();
		// A null processor response adds nothing. The additions are appended to the payment's own
		// property list when it exists, so that list is changed in place. When it is null, a new
		// list is returned that the payment does not hold.
		PaymentProcessorResponse response = processor.addAdditionalPaymentDetails();
		if (response != null) {
			additionProps = PluginPaymentServices.toProperty(response.getProperties(), payment);
		}
		List<PaymentPropertyEntity> paymentProps = payment.getPaymentProperties();
		if (paymentProps == null) {
			paymentProps = new ArrayList<>();
		}
		paymentProps.addAll(additionProps);
		return paymentProps;
	}

	/**
	 * comma separated string
	 * 
	 * @param commaSepratedString
	 * @return
	 */

	public static List<String> splitCommaSepratedString(String commaSepratedString) {
		List<String> toRet = null;
		// Returns null, not an empty list, for null or blank input. The Arrays.asList result is
		// fixed-size, and split drops trailing empty items, as in "a,".
		if (commaSepratedString != null && !commaSepratedString.trim().isEmpty()) {
			toRet = Arrays.asList(commaSepratedString.trim().split(COMMA_DELIMITER_REGEX));
		}
		return toRet;
	}
}
