/*
 * PaymentProcessor that contacts no gateway: the payment operations log at debug level and return
 * a PaymentProcessorResponse with status "NONE", usually with a freshly generated random UUID
 * string. supportsOp is the one method driven by configuration; it reads the supportedOps entry
 * from pluginProperties, so that map must be set before it is called. scrubSecureData is the one
 * method that changes its input: it masks card fields in the caller's map and returns the map as
 * JSON. Apart from supportsOp, every boolean capability check returns true.
 */
package com.renvazo.payment.processor;

import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.payment.CardDetail;
import com.renvazo.payment.model.payment.PaymentInfo;
import com.renvazo.payment.model.payment.SecuredData;
import com.renvazo.payment.model.response.PaymentProcessorResponse;
import com.renvazo.payment.util.MapperUtil;
import com.renvazo.payment.util.PaymentUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DefaultPaymentProcessor implements PaymentProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPaymentProcessor.class);
	
	/**
	 * Count of trailing card digits passed to PaymentUtil.getMaskedValue when the card number is
	 * scrubbed.
	 */
	private static final int NUM_OF_LAST_DIGITS = 4;
	
	/**
	 * Plugin configuration read by supportsOp. It is protected so subclasses can assign it, and it
	 * is null after the no-arg constructor.
	 */
	protected  HashMap<String, String> pluginProperties;
	
	/**
	 * The cast requires the runtime map to be a HashMap or a subclass of it; a TreeMap or an
	 * unmodifiable map throws ClassCastException here. The map is kept by reference, not copied.
	 */
	public DefaultPaymentProcessor(Map<String, String> properties) {
		this.pluginProperties = (HashMap<String, String>) properties;
	}
	
	public DefaultPaymentProcessor() {
		
		
	}

	public Map<String, String> getPluginProperties() {
		return pluginProperties;
	}

	
	/**
	 * Matches whole comma-separated entries of supportedOps, so "10,12" supports ops 10 and 12
	 * only.
	 */
	@Override
	public boolean supportsOp(int op) {
		boolean toRet = false;
		// getPluginProperties() must not return null here, or this line throws
		// NullPointerException. An empty supportedOps string is treated the same as a missing one.
		String supportedOps = getPluginProperties().get("supportedOps");
		if(supportedOps!=null && !supportedOps.isEmpty()) {
			// Spaces are removed before splitting, so " 10, 12" becomes ["10","12"]. Op 1 then
			// fails, because contains compares whole strings, not prefixes.
			if (Arrays.asList(supportedOps.replace(" ", "").split(",")).contains(String.valueOf(op))) {
				toRet = true;
			}
		}
		else {
			// Without a configured list, every op except pre-authorization and its cancel is supported.
			toRet = (op != PaymentProcessorConstants.OP_PREAUTH && op != PaymentProcessorConstants.OP_PREAUTHCANCEL);
		}
		
		return toRet;
	}

	
	@Override
	public PaymentProcessorResponse preAuthorize(String paymentCode, BigDecimal amount, Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.preAuthorize()");
		
        // Nothing is reserved. Each call yields a new random UUID string and 0L, and paymentCode,
        // amount and otherProperties are ignored.
        return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	
	@Override
	public PaymentProcessorResponse authorize(String paymentCode, BigDecimal amount,
											   Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.authorize()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	
	@Override
	public PaymentProcessorResponse charge(String authorizationCode, String paymentCode, BigDecimal amount,
													Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.charge()");
		
		// authorizationCode is not checked against any earlier authorize call, so charge succeeds
		// on its own.
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	
	@Override
	public PaymentProcessorResponse retrievePayment(String paymentCode, Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.retrievePayment()");
		
		CardDetail cardDetails = new CardDetail();
		
		// otherProperties must be non-null, since containsKey is called on it directly. A null
		// value stored under the card number key would make toString throw.
		if(otherProperties.containsKey(SecuredData.CARDNUMBER.toString())) {
			cardDetails.setCardNumber(otherProperties.get(SecuredData.CARDNUMBER.toString()).toString());
		}
		
		// The returned CardDetail holds only the card number, or nothing when that key is absent.
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null).setCardDetail(cardDetails);
	}

	@Override
	public PaymentProcessorResponse scrubSecureData(Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.scrubSecureData()");
		
		// Stays null when otherProperties is null, so the caller gets null back instead of a
		// response.
		PaymentProcessorResponse response = null;
		String exDateMaskValue = "XX";
		String cardTypeMaskValue = "XXXX";
		
		if(otherProperties!=null) {
			
			if(otherProperties.containsKey(SecuredData.CARDNUMBER.toString())) {
				// Masks the card number in place in the caller's map, so the map must be mutable.
				// Whenever a card number is present, the card type is overwritten with "XXXX", and
				// the key is added if it was missing.
				otherProperties.put(SecuredData.CARDNUMBER.toString(),
					PaymentUtil.getMaskedValue(otherProperties.get(SecuredData.CARDNUMBER.toString()), 0, NUM_OF_LAST_DIGITS));
				otherProperties.put(SecuredData.CARDTYPE.toString(),
						cardTypeMaskValue);
			}
	
			// Expiry month and year are each replaced by "XX" on their own, whether or not a card
			// number was present.
			if(otherProperties.containsKey(SecuredData.CARDEXPIRATIONMONTH.toString())) {
				otherProperties.put(SecuredData.CARDEXPIRATIONMONTH.toString(),
							exDateMaskValue);
			}
	
			if(otherProperties.containsKey(SecuredData.CARDEXPIRATIONYEAR.toString())) {
				otherProperties.put(SecuredData.CARDEXPIRATIONYEAR.toString(),
							exDateMaskValue);
			}
	
			if(otherProperties.containsKey("firstName")) {
				otherProperties.put("firstName",
							otherProperties.get("firstName"));
			}
	
			if(otherProperties.containsKey("lastName")) {
				otherProperties.put("lastName", otherProperties.get("lastName"));
			}
			
			// The scrubbed map is serialized to JSON through MapperUtil and returned with the
			// current time in milliseconds and no UUID.
			response = new PaymentProcessorResponse("NONE", null, null, System.currentTimeMillis(), MapperUtil.writeValueAsString(otherProperties));
		}
		
		return response;
	}

	
	@Override
	public PaymentProcessorResponse createPaymentProfile(PaymentInfo paymentInfo, String currency) {
		LOGGER.debug("-->> DefaultPaymentProcessor.createPaymentProfile()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	@Override
	public boolean isBillingAddressRequired() {
		return true;
	}
	@Override
	public PaymentProcessorResponse cancelAuthorization(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.cancelAuthorization()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);

	}

	@Override
	public PaymentProcessorResponse refund(String authorizationCode, String paymentCode, BigDecimal amount,
			Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.refund()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);

	}

	@Override
	public boolean checkIfRequiredPropertiesExists(Map<String, Object> otherProperties) {
		// Never reads its argument, so any map, including null, passes.
		return true;
	}

	@Override
	public boolean checkIfBillingAddressUpdateReqNewToken() {
		return true;
	}

	@Override
	public boolean checkIfPaymentDetailsCanUpdate(Map<String, Object> otherProperties) {
		// Always allows updates regardless of the map contents, which are never read.
		return true;
	}

	@Override
	public PaymentProcessorResponse updatePaymentProfile(PaymentInfo paymentInfo, String paymentCode) {
		LOGGER.debug("-->> DefaultPaymentProcessor.preAuthorize()");
				
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	@Override
	public PaymentProcessorResponse credit(String paymentCode, BigDecimal amount, Map<String, Object> otherProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.credit()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}

	@Override
	public boolean isTokenRequired() {
		// Same value as the interface default, kept as an explicit override.
		return true;
	}

	@Override
	public boolean isPostCreatePaymentProfileActionRequired() {
		// Overrides the interface default of false, so postCreatePaymentProfileActions is reported
		// as needed even though it only returns another NONE response.
		return true;
	}

	@Override
	public PaymentProcessorResponse postCreatePaymentProfileActions(Payment payment,
			List<PaymentPropertyEntity> requestedPaymentProperties) {
		LOGGER.debug("-->> DefaultPaymentProcessor.postCreatePaymentProfileActions()");
		
		return new PaymentProcessorResponse("NONE", null, UUID.randomUUID().toString(), 0L, null);
	}
	
}
