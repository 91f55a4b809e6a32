/*
 * Connects stored payment entities to a pluggable payment processor for creating, updating and
 * reading payment profiles. Each flow turns the entity's property list into a name/value map,
 * builds a PaymentInfo or passes a token, and calls the processor. Create and update pass the
 * response through validateAndGetConfirmationCode, which throws unless it reports success, then
 * run applyScrubLogic to rewrite the stored property list. Retrieval copies card fields from the
 * first successful response back into the properties. Processor lookup (paymentPluginHandler),
 * provider master data (getProviderMasterById) and paymentUtil come from the superclass.
 */
package com.renvazo.payment.service.impl.payment;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentProcessorException;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;
import com.renvazo.payment.model.payment.CardBrand;
import com.renvazo.payment.model.payment.CardDetail;
import com.renvazo.payment.model.payment.PaymentInfo;
import com.renvazo.payment.model.payment.SecuredData;
import com.renvazo.payment.model.response.PaymentProcessorResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.util.PaymentUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PluginPaymentServices extends CommonDependencies{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(PluginPaymentServices.class);

	/**
	 * Returns the processor's confirmation code for the new profile, or null when processor is
	 * null.
	 */
	public String createTokenFromPlugin(PaymentEntity reqPaymentEntity,
			CollectionProvAndProvMaster collectionAndMasterProvider, PaymentProcessor processor) {
		return createToken(reqPaymentEntity, collectionAndMasterProvider, processor);

	}

	public String updatePaymentUsingPlugin(PaymentEntity reqPaymentEntity, CollectionProvAndProvMaster collectionAndMasterProvider, PaymentEntity loadedPayment) {
		return updateCardDetailsInToken(reqPaymentEntity, collectionAndMasterProvider, loadedPayment);
	}
	
	public PaymentEntity getPaymentFromPlugin(PaymentEntity currPayment, PaymentProcessor processor) {
		return getPaymentDetailsFromToken(currPayment, processor);
	}
	
	/**
	 * A null processor counts as not requiring a billing address.
	 */
	public boolean checkIfBillingAddressIsRequired(PaymentProcessor processor){
		LOGGER.debug(">> is billing address required");
		boolean toRet = false;
		if(processor!=null){
			toRet = processor.isBillingAddressRequired();
		}
		LOGGER.debug("<< is billing address required");
		return toRet;
	}

	/**
	 * Validation runs before any processor call, first against the provider master's attributes
	 * and then against the processor's required-property check. The card type is added only to
	 * propsMap, a separate map, so the entity's own list never gains it. Scrubbing runs only after
	 * the response has passed validation, so a failed creation throws with the request properties
	 * unscrubbed.
	 */
	private String createToken(PaymentEntity reqPaymentEntity, CollectionProvAndProvMaster collectionAndMasterProvider,
			PaymentProcessor processor) {
		LOGGER.debug(">> Create token by connecting to plugin service");
		String toRet = null;
		if (processor != null) {
			List<PaymentPropertyEntity> props = reqPaymentEntity.getPaymentProperties();
			HashMap<String, Object> propsMap = toMap(props);
			List<ProviderMasterAttributeEntity> providerMasterAttributes = getProviderMasterById(
					collectionAndMasterProvider.getProviderMaster().getId()).getAttributes();
			PaymentUtil.validatePaymentProperties(reqPaymentEntity.getPaymentProperties(), providerMasterAttributes);
			validatePaymentProperties(processor, propsMap);
			// Derives the brand only when no card type was supplied. For example, a map holding
			// cardNumber but no cardType gets cardType from CardBrand, or fails with
			// UNSUPPORTED_CARD.
			if (!isCardTypePresent(propsMap)) {
				setPaymentType(propsMap);
			}
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setBillingAddress(reqPaymentEntity.getBillingAddress());
			paymentInfo.setCardDetail(getCardDetails(propsMap));
			// The currency passed to the processor is always "USD".
			PaymentProcessorResponse response = processor.createPaymentProfile(paymentInfo, "USD");
			toRet = validateAndGetConfirmationCode(response);
			applyScrubLogic(reqPaymentEntity, collectionAndMasterProvider, processor, false);
		}
		LOGGER.debug("<< Create token by connecting to plugin service");
		return toRet;
	}

	/**
	 * True only when the map is non-null and non-empty and holds a non-null value under the
	 * CARDTYPE key.
	 */
	private static boolean isCardTypePresent(HashMap<String, Object> propsMap) {
		return !(propsMap == null || propsMap.isEmpty() || !propsMap.containsKey(SecuredData.CARDTYPE.toString())
				|| propsMap.get(SecuredData.CARDTYPE.toString()) == null);
	}
	/**
	 * Attributes from the provider master tell paymentUtil how to scrub the property list in
	 * place. With no attributes the list is emptied, so nothing reaches the processor. If
	 * properties remain, the processor's scrubSecureData response, parsed by toProperty, replaces
	 * the whole list.
	 */
	public void applyScrubLogic(PaymentEntity reqPaymentEntity,
			CollectionProvAndProvMaster collectionAndMasterProvider, PaymentProcessor processor, boolean toUpdate) {
		List<ProviderMasterAttributeEntity> providerMasterAttributes = getProviderMasterById(
				collectionAndMasterProvider.getProviderMaster().getId()).getAttributes();
		if (providerMasterAttributes != null && !providerMasterAttributes.isEmpty()) {
			paymentUtil.applyScrubLogic(reqPaymentEntity.getPaymentProperties(),providerMasterAttributes);
		} else {
			reqPaymentEntity.getPaymentProperties().clear();
		}
		if (reqPaymentEntity.getPaymentProperties() != null && !reqPaymentEntity.getPaymentProperties().isEmpty()) {
			PaymentProcessorResponse response = processor.scrubSecureData(toMap(reqPaymentEntity.getPaymentProperties()));
			// A null response leaves the list exactly as paymentUtil left it.
			if(response != null && reqPaymentEntity.getPaymentProperties()!=null) {
				reqPaymentEntity.getPaymentProperties().clear();
				reqPaymentEntity.getPaymentProperties().addAll(toProperty(response.getProperties(), reqPaymentEntity));
			}
		}
	}

	/**
	 * Throws PAYMENT_PROPS_MISSING when the processor reports that required properties are absent.
	 */
	private static void validatePaymentProperties(PaymentProcessor processor, HashMap<String, Object> propsMap) {
		if (!processor.checkIfRequiredPropertiesExists(propsMap)) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_PROPS_MISSING);
		}
	}
	
	/**
	 * Brand detection is attempted only when a non-null CARDNUMBER entry exists; otherwise the map
	 * is left without a card type.
	 */
	private static void setPaymentType(HashMap<String, Object> propsMap) {
		if (!(propsMap == null || propsMap.isEmpty() || !propsMap.containsKey(SecuredData.CARDNUMBER.toString())
				|| propsMap.get(SecuredData.CARDNUMBER.toString()) == null)) {
			setCardTypeInProps(propsMap);
		}
	}

	/**
	 * Unrecognised numbers are rejected here rather than sent to the processor.
	 */
	private static void setCardTypeInProps(HashMap<String, Object> propsMap) {
		String cardType = CardBrand.getCardBrand(propsMap.get(SecuredData.CARDNUMBER.toString()).toString());
		if(cardType.equals(CardBrand.UNKNOWN.toString())){
			throw new PaymentServiceException(ResponseCode.UNSUPPORTED_CARD);
		}
		propsMap.put(SecuredData.CARDTYPE.toString(), cardType);
	}

	/**
	 * Reads fixed literal keys, so a missing property yields a null field on the CardDetail rather
	 * than an error.
	 */
	private static CardDetail getCardDetails(HashMap<String, Object> propsMap) {
		LOGGER.debug(">> Get card details");
		CardDetail toRet = new CardDetail();
		toRet.setCardNumber(getDetail(propsMap, "cardNumber"));
		toRet.setCardExpirationMonth(getDetail(propsMap, "cardExpirationMonth"));
		toRet.setCardExpirationYear(getDetail(propsMap, "cardExpirationYear"));
		toRet.setCardCVVNumber(getDetail(propsMap, "cardCVVNumber"));
		toRet.setCardType(getDetail(propsMap, "cardType"));
		LOGGER.debug("<< Get card details");
		return toRet;
	}

	/**
	 * Returns null for a missing or null value, otherwise the value's toString.
	 */
	private static String getDetail(HashMap<String, Object> propsMap, String propKey) {
		String toRet = null;
		Object propVal = propsMap.get(propKey);
		if (propVal != null) {
			toRet = propVal.toString();
		}
		return toRet;
	}

	/**
	 * A null list gives an empty map. If two properties share a name, the later one's value wins.
	 */
	private static HashMap<String, Object> toMap(List<PaymentPropertyEntity> props) {
		LOGGER.debug(">> To Map from List");
		HashMap<String, Object> toRet = new HashMap<>();
		if (props != null) {
			for (PaymentPropertyEntity property : props) {
				toRet.put(property.getName(), property.getValue());
			}
		}
		LOGGER.debug("<< To Map from List");
		return toRet;
	}

	/**
	 * Only strings beginning with "{" are parsed; null, arrays or text with leading whitespace
	 * give an empty list. Each key becomes a property tied to reqPaymentEntity. For example
	 * {"token":"abc","cvv":null} gives token=abc and cvv with a null value. Non-null values are
	 * cast to String, so they must be JSON strings.
	 */
	public static List<PaymentPropertyEntity> toProperty(String json, PaymentEntity reqPaymentEntity) {
		LOGGER.debug(">> To property");
		List<PaymentPropertyEntity> toRet = new ArrayList<>();
		if(json!=null && json.startsWith("{")) {
			JSONObject jObj = new JSONObject(json);
			Iterator<String> keysItr = jObj.keys();
			while(keysItr.hasNext()) {
				PaymentPropertyEntity toAdd = new PaymentPropertyEntity();
			    String key = keysItr.next();
			    Object value = jObj.get(key);
			    toAdd.setName(key).setValue(null).setPayment(reqPaymentEntity);
			    if(!jObj.isNull(key)) {
			    	toAdd.setValue((String) value);
			    }
			    toRet.add(toAdd);
			}
		}
		LOGGER.debug("<< To property");
		return toRet;
	}
	
	/**
	 * Uses the stored token of the first provider whose collection provider id matches and stops
	 * there. It returns null when there is no processor or no provider matches. Only billing
	 * address and expiry are sent. Scrubbing is applied to loadedPayment, not to currPayment, so
	 * the request entity keeps its raw properties.
	 */
	private String updateCardDetailsInToken(PaymentEntity currPayment, CollectionProvAndProvMaster collectionAndMasterProvider, PaymentEntity loadedPayment){
		LOGGER.debug(">> Update token by connecting to plugin service");
		String toRet = null;
		PaymentProcessorResponse response = null;
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		if(processor!=null){
			List<PaymentProviderEntity> providers = currPayment.getProviders();
			for(PaymentProviderEntity provider : providers){
				if(provider.getCollectionProvider().getId() == collectionAndMasterProvider.getCollectionProvider().getId()){
					List<PaymentPropertyEntity> props = currPayment.getPaymentProperties();
					HashMap<String, Object> propsMap = toMap(props);
					PaymentInfo paymentInfo = setCardDetailsInPaymentInfo(currPayment, propsMap);
					response = processor.updatePaymentProfile(paymentInfo, provider.getToken());
					toRet = validateAndGetConfirmationCode(response);
					applyScrubLogic(loadedPayment, collectionAndMasterProvider, processor, true);
					break;
				}
			}
		}
		LOGGER.debug("<< Update token by connecting to plugin service");
		return toRet;
	}

	/**
	 * The billing address is copied only when present. With the map from toMap, which is never
	 * null, the card detail is always set.
	 */
	private static PaymentInfo setCardDetailsInPaymentInfo(PaymentEntity currPayment, HashMap<String, Object> propsMap) {
		PaymentInfo paymentInfo = new PaymentInfo();
		if(currPayment.getBillingAddress()!=null){
			paymentInfo.setBillingAddress(currPayment.getBillingAddress());
		}
		if(propsMap!=null){
			paymentInfo.setCardDetail(getUpdatableCardDetails(propsMap));
		}
		return paymentInfo;
	}

	/**
	 * Only the expiry month and year are filled; every other CardDetail field stays null for the
	 * update call.
	 */
	private static CardDetail getUpdatableCardDetails(HashMap<String, Object> propsMap) {
		CardDetail toRet = new CardDetail();
		toRet.setCardExpirationMonth(getDetail(propsMap, "cardExpirationMonth"));
		toRet.setCardExpirationYear(getDetail(propsMap, "cardExpirationYear"));
		return toRet;
	}
	
	/**
	 * Success means an error code of "NONE" in any case, or exactly "0". A null response throws
	 * with a fixed message. Any other code, including null, throws with a copy of the response
	 * fields. For example, "0" returns the confirmation code, while "E42" throws
	 * PAYMENT_PROCESS_FAILED.
	 */
	private static String validateAndGetConfirmationCode(PaymentProcessorResponse response){
		LOGGER.debug(">> Validate and get confirmation code");
		String toRet = null;
		if(response!=null){
			if(!"NONE".equalsIgnoreCase(response.getErrorcode()) && !"0".equals(response.getErrorcode())){
				PaymentProcessorResponse processorResponse = 
						new PaymentProcessorResponse()
					    .setErrorcode(response.getErrorcode())
					    .setErrormessage(response.getErrormessage())
					    .setCardDetail(response.getCardDetail())
					    .setProperties(response.getProperties())
					    .setConfirmationcode(response.getConfirmationcode())
					    .setConfirmationtime(response.getConfirmationtime());
				throw new PaymentProcessorException(ResponseCode.PAYMENT_PROCESS_FAILED, processorResponse);
			}
		}else{
			throw new PaymentProcessorException(ResponseCode.PAYMENT_PROCESS_FAILED, 
					new PaymentProcessorResponse().setErrormessage("Empty reponse from plugin"));
		}
		toRet = response.getConfirmationcode();
		LOGGER.debug("<< Validate and get confirmation code");
		return toRet;
	}

	/**
	 * Tries each provider's token in list order and stops at the first success, merging its card
	 * detail into the properties. If every call fails or returns null, currPayment comes back
	 * unchanged, with no exception.
	 */
	private static PaymentEntity getPaymentDetailsFromToken(PaymentEntity currPayment, PaymentProcessor processor) {
		LOGGER.debug(">> Retrive card details from token by connecting to plugin service");
		if(processor!=null){
			List<PaymentProviderEntity> providers = currPayment.getProviders();
			for(PaymentProviderEntity provider : providers){
				PaymentProcessorResponse response = processor.retrievePayment(provider.getToken(), toMap(currPayment.getPaymentProperties()));
				if(response!=null && ("NONE".equalsIgnoreCase(response.getErrorcode()) || "0".equalsIgnoreCase(response.getErrorcode()))){
					CardDetail cardDetails = response.getCardDetail();
					setPaymentDetailsInProperties(currPayment,cardDetails);
					break;
				}
			}
		}
		LOGGER.debug("<< Retrive card details from token by connecting to plugin service");
		return currPayment;
	}

	/**
	 * Uses reflection on the fields declared directly on the runtime class of cardDetails. Each
	 * non-synthetic field with a non-null value, except serialVersionUID, becomes a property named
	 * after the field and holding its toString value. A field that cannot be read is logged at
	 * debug level and skipped.
	 */
	private static void setPaymentDetailsInProperties(PaymentEntity payment, CardDetail cardDetails) {
		LOGGER.debug(">> Set card details in payment properties");
		List<PaymentPropertyEntity> paymentProperties = payment.getPaymentProperties();
		for (Field field : cardDetails.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				if (!field.isSynthetic()) {
					if (field.get(cardDetails) != null && !"serialVersionUID".equalsIgnoreCase(field.getName())) {
						PaymentPropertyEntity propertyToSet = new PaymentPropertyEntity();
						propertyToSet.setName(field.getName());
						propertyToSet.setValue(field.get(cardDetails).toString());
						updateProperties(paymentProperties, propertyToSet);
					}
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				LOGGER.debug("Error while read card details ", e);
			}
		}
		// The list was already changed in place, so this sets the same list back on the payment.
		payment.setPaymentProperties(paymentProperties);
		LOGGER.debug("<< Set card details in payment properties");
	}

	/**
	 * Replaces the value of an existing property of the same name, or appends the property when
	 * none matches.
	 */
	private static void updateProperties(List<PaymentPropertyEntity> paymentProperties,
			PaymentPropertyEntity propertyToSet) {
		boolean isNotUpdated = checkAndUpdate(paymentProperties, propertyToSet);
		if(isNotUpdated){
			paymentProperties.add(propertyToSet);
		}
	}

	/**
	 * Names are matched exactly and case-sensitively, and only the first match is updated. Returns
	 * true when nothing matched, which tells the caller to append.
	 */
	private static boolean checkAndUpdate(List<PaymentPropertyEntity> properties, PaymentPropertyEntity propertyToSet) {
		boolean isNotUpdated = true;
		for(PaymentPropertyEntity prop : properties){
			if(prop.getName().equals(propertyToSet.getName())){
				prop.setValue(propertyToSet.getValue());
				isNotUpdated = false;
				break;
			}
		}
		return isNotUpdated;
	}
	
	/**
	 * Returns false when no processor is found for the provider pair.
	 */
	public boolean checkIfAddressUpdateNeedsNewPayment(CollectionProvAndProvMaster collectionAndMasterProvider){
		boolean toRet = false;
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		if(processor!=null){
			toRet = processor.checkIfBillingAddressUpdateReqNewToken();
		}
		return toRet;
	}
	
	/**
	 * Returns false when no processor is found. Otherwise the processor judges the properties,
	 * converted to a map by toMap.
	 */
	public boolean checkIfPropertiesCanBeUpdated(CollectionProvAndProvMaster collectionAndMasterProvider, List<PaymentPropertyEntity> properties){
		boolean toRet = false;
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		if(processor!=null){
			toRet = processor.checkIfPaymentDetailsCanUpdate(toMap(properties));
		}
		return toRet;
	}
	
/**
 * Unlike the other checks, a missing processor defaults to true, meaning a new payment is assumed.
 */
public boolean isNewPaymentCreationOnPropertiesUpdate(CollectionProvAndProvMaster collectionAndMasterProvider){
		boolean toRet = true;
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		if(processor!=null){
			toRet = processor.isNewPaymentCreationOnPropertiesUpdate();
		}
		return toRet;
	}
}
