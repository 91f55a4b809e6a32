/*
 * Sends a requested payment transaction to the processor plugin chosen for the payment's
 * collection and provider, and decides whether a payment item still has an open authorization or
 * charge. getProcessorResponse resolves the collection-provider pairing, looks up a processor,
 * then switches on the transaction type to a per-type helper. Each helper builds a property map
 * through getOtherProperties, which mints a new auth token on every call, and passes the provider
 * token and amount to the processor. Cancel, refund and, for processors that support
 * authorization, charge first load the earlier referenced transaction and read its confirmation
 * code. isIncompleteTransaction compares repository sums per type, and setProperties writes
 * processor results back onto the response and the request.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;
import com.renvazo.payment.model.response.PaymentProcessorResponse;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.processor.PaymentProcessorConstants;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TransactionHandler extends CommonDependencies {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TransactionHandler.class);

	/**
	 * Hystrix wraps this call under the command key shown; failures and timeouts divert to
	 * methodFallback, while a ValidateException is rethrown to the caller without a fallback.
	 */
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
	public PaymentProcessorResponse getProcessorResponse(Transaction reqTransactionDTO, PaymentItemEntity item,
			PaymentEntity payment,PaymentProviderEntity provider,String locale)  {
		LOGGER.debug("-- >> getProcessorResponse()");
		PaymentProcessorResponse processorResponse = null;
		long collectionId = payment.getCollectionId();
		// A value of zero or less makes getCollectionAndMasterProvider choose the provider by
		// payment type instead of by this id.
		long colProvId = getCollectionProviderId(payment);
		CollectionProvAndProvMaster collectionAndMasterProvider = getCollectionAndMasterProvider(payment, collectionId, colProvId);
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		// provider is dereferenced here for the error details, although the per-type helpers below
		// still check it for null.
		if (processor == null) {
			throw new PaymentServiceException(ResponseCode.PROCESSOR_NOT_FOUND,
					provider.getCollectionProvider().getId(), collectionId);
		}
		
		TransactionType type = reqTransactionDTO.getType();
		// A null type throws NullPointerException from the switch itself; the default branch
		// returns a null response and only records a message on the request.
		switch (type) {
			case PREAUTH:
				processorResponse = preAuthorizePayment(item, reqTransactionDTO, processor,payment, provider,locale);
				break;
			case AUTH:
				processorResponse = authorizePayment(item, reqTransactionDTO, processor, payment, provider, locale);
				break;
			case CANCELPREAUTH:
			// Both cancel types share one handler, which picks the transaction to undo from the
			// type.
			case CANCELAUTH:
				processorResponse = cancelAuthorizedPayment(item, reqTransactionDTO, processor, payment, provider,
						locale);
				break;
			case CHARGE:
				processorResponse = chargePayment(item, reqTransactionDTO, processor, payment, provider, locale);
				break;
			case REFUND:
				processorResponse = refundPayment(item, reqTransactionDTO, processor, payment, provider, locale);
				break;
			case RETRIEVE:
				processorResponse = retrievePayment(item, reqTransactionDTO, processor, payment, provider, locale);
				break;				
			case CREDIT:	
				processorResponse = creditPayment(item, reqTransactionDTO, processor, payment, provider,locale);
				break;
			case DIRECT_CHARGE:					
				processorResponse = directChargePayment(item, reqTransactionDTO, processor, payment, provider,locale);
				break;
			default:
				LOGGER.debug("No operations found");
				reqTransactionDTO.setResponseMessage("No operations found");
				break;
		}
		LOGGER.debug("-- << getProcessorResponse()");
		return processorResponse;
	}

	/**
	 * With a positive colProvId the pairing is looked up directly; with 0 the cached map of every
	 * provider for the collection is used, an empty map throws NO_COLL_PROV_FOUND_FOR_COL_ID, and
	 * otherwise the payment type picks the entry.
	 */
	public CollectionProvAndProvMaster getCollectionAndMasterProvider(PaymentEntity payment, long collectionId, long colProvId){
		CollectionProvAndProvMaster collectionAndMasterProvider;
		if(colProvId > 0) {
			collectionAndMasterProvider = paymentUtil.getCollectionAndProviderMaster(collectionId, colProvId);
		} else {
			Map<Long, CollectionProvAndProvMaster> collectionProvidersMap = paymentCacheUtil.getCollectionProvidersMap(collectionId);
			if(collectionProvidersMap.isEmpty()){
				throw new PaymentServiceException(ResponseCode.NO_COLL_PROV_FOUND_FOR_COL_ID,collectionId);
			}

			collectionAndMasterProvider = paymentUtil.getCollectionAndMasterProviderUsingPaymentType(
					payment.getType(), collectionProvidersMap);
		}
		return collectionAndMasterProvider;
	}

	
	/**
	 * Every processor call receives this map, so a key renamed here must also be renamed wherever
	 * processors read it.
	 */
	private HashMap<String, Object> getOtherProperties(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentEntity payment, PaymentProviderEntity provider,String locale) {		
		LOGGER.debug("-- >> getOtherProperties()");
		HashMap<String, Object> otherProperties = new HashMap<>();
		String userId=reqTransactionDTO.getCreatedBy();
		// The token has no privileges, only the super-admin role, and its lifetime is minutes
		// converted to milliseconds, for example 15 minutes × 60000 = 900000 ms.
		String authToken = authTokenHandler.getJwtForPrivilegesAndRoles(userId, 0L, new String[]{},
				new String[]{authProps.getSuperAdminRoleName()}, authProps.getAuthExpiryTimeMins() * 60000L);
		otherProperties.put("locale", locale);
		// authType is always present with a null value.
		otherProperties.put("authType", null);
		otherProperties.put("authToken", authToken);
		otherProperties.put("payment", payment);
		otherProperties.put("paymentItem", item);
		otherProperties.put("provider", provider);
		otherProperties.put("transaction", reqTransactionDTO);
		otherProperties.put("invoiceAmount", reqTransactionDTO.getValue());
		otherProperties.put("userid", userId);
		// When the request carries no properties, the six keys below are absent from the map
		// rather than mapped to null.
		if (reqTransactionDTO.getProperties() != null && !reqTransactionDTO.getProperties().isEmpty()) {
			otherProperties.put("apiKey", getFromTransactionProperties(reqTransactionDTO.getProperties(), "apiKey"));
			otherProperties.put("pinNumber", getFromTransactionProperties(reqTransactionDTO.getProperties(), "pinNumber"));	
			// The map key is "order" but the request property read is "orderId".
			otherProperties.put("order", getFromTransactionProperties(reqTransactionDTO.getProperties(), "orderId"));		
			otherProperties.put("storeId", getFromTransactionProperties(reqTransactionDTO.getProperties(), "storeId"));
			otherProperties.put("loyaltyCollectionId", getFromTransactionProperties(reqTransactionDTO.getProperties(), "loyaltyCollectionId"));
			otherProperties.put("rewardType", getFromTransactionProperties(reqTransactionDTO.getProperties(), "rewardType"));
		}
		LOGGER.debug("-- << getOtherProperties()");
		return otherProperties;
	}

	/**
	 * Returns null unless the transaction succeeded; otherwise it returns the value of the first
	 * property whose name equals "confirmationcode" ignoring case, or null if there is none.
	 */
	private static String getConfirmationCodeFromTransaction(TransactionEntity transaction) {
		LOGGER.debug("-- >> getConfirmationCodeFromTransaction()");
		String confirmationCode = null;
		if (transaction.getStatus().equals(TransactionEntity.Status.SUCCESS)) {
			for (TransactionPropertyEntity transactionProperty:transaction.getProperties()) {
				if ("confirmationcode".equalsIgnoreCase(transactionProperty.getName())) {
					confirmationCode = transactionProperty.getValue();	
					break;
				}			
			}
		}
		LOGGER.debug("-- << getConfirmationCodeFromTransaction()");
		return confirmationCode;
	}

	/**
	 * Matching ignores case and stops at the first hit, so with duplicate names the earliest value
	 * wins; a null list gives null.
	 */
	private static String getFromTransactionProperties(List<Property> list, String key) {
		String toRet = null;
		if (list == null) {
			return toRet;
		}

		for (Property property : list) {
			if (property.getName().equalsIgnoreCase(key)) {
				toRet = property.getValue();
				break;
			}
		}
		return toRet;
	}

	private PaymentProcessorResponse preAuthorizePayment(PaymentItemEntity item, Transaction requestDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> preAuthorizePayment()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, requestDTO, payment, provider,locale);
		String token = null;
		// A null provider sends a null token to the processor.
		if (provider != null) {
			token = provider.getToken();
		}
		// The amount is the request's value; no earlier transaction is referenced.
		response = processor.preAuthorize(token, requestDTO.getValue(), otherProperties);
		LOGGER.debug("-- << preAuthorizePayment()");
		return response;
	}

	private PaymentProcessorResponse authorizePayment(PaymentItemEntity item, Transaction requestDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> PaymentProcessorResponse()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, requestDTO, payment, provider,locale);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		// Like pre-authorization, this sends only the token, the amount and the shared map.
		response = processor.authorize(token, requestDTO.getValue(), otherProperties);
		LOGGER.debug("-- << PaymentProcessorResponse()");
		return response;
	}

	private PaymentProcessorResponse cancelAuthorizedPayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> cancelAuthorizedPayment()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider,locale);
		// CANCELPREAUTH undoes the earlier PREAUTH transaction and CANCELAUTH undoes the earlier
		// AUTH one; that transaction's confirmation code becomes the authorization code.
		TransactionEntity transaction = getTransaction(reqTransactionDTO,
				TransactionType.CANCELPREAUTH.equals(reqTransactionDTO.getType()) ? TransactionType.PREAUTH : TransactionType.AUTH);
		String authCode = getConfirmationCodeFromTransaction(transaction);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		response = processor.cancelAuthorization(authCode, token, reqTransactionDTO.getValue(), otherProperties);
		LOGGER.debug("-- << cancelAuthorizedPayment()");
		return response;
	}

	private PaymentProcessorResponse chargePayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> chargePayment()");
		PaymentProcessorResponse response = null;
		String authCode = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider,locale);
		// Processors supporting authorization need the confirmation code of the earlier authorization
		if (processor.supportsOp(PaymentProcessorConstants.OP_AUTH)) {
			// Only here is an earlier AUTH looked up; for other processors authCode stays null
			// when charge is called.
			TransactionEntity transaction = getTransaction(reqTransactionDTO, TransactionType.AUTH);
			authCode = getConfirmationCodeFromTransaction(transaction);
		}
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		response = processor.charge(authCode, token, reqTransactionDTO.getValue(), otherProperties);
		LOGGER.debug("-- << chargePayment()");
		return response;
	}

	private PaymentProcessorResponse refundPayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> refundPayment()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider,locale);
		// A refund refers to the earlier CHARGE, whose confirmation code is passed as the
		// authorization code.
		TransactionEntity transaction = getTransaction(reqTransactionDTO, TransactionType.CHARGE);
		String authCode = getConfirmationCodeFromTransaction(transaction);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		response = processor.refund(authCode, token, reqTransactionDTO.getValue(), otherProperties);
		LOGGER.debug("-- << refundPayment()");
		return response;
	}

	private PaymentProcessorResponse creditPayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> creditPayment()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider,locale);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		// Credit, like direct charge below, needs no earlier transaction.
		response = processor.credit(token, reqTransactionDTO.getValue(), otherProperties);
		LOGGER.debug("-- << creditPayment()");
		return response;
	}
	
	private PaymentProcessorResponse directChargePayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> directChargePayment()");
		PaymentProcessorResponse response = null;
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider,locale);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		response = processor.directCharge(token, reqTransactionDTO.getValue(), otherProperties);
		LOGGER.debug("-- << directChargePayment()");
		return response;
	}

	private PaymentProcessorResponse retrievePayment(PaymentItemEntity item, Transaction reqTransactionDTO,
			PaymentProcessor processor, PaymentEntity payment, PaymentProviderEntity provider,String locale) {
		LOGGER.debug("-- >> retrievePayment()");
		HashMap<String, Object> otherProperties = getOtherProperties(item, reqTransactionDTO, payment, provider, locale);
		String token = null;
		if (provider != null) {
			token = provider.getToken();
		}
		LOGGER.debug("-- << retrievePayment()");
		// Retrieval passes no amount, only the token and the shared map.
		return  processor.retrievePayment(token, otherProperties);
	}
	

	/**
	 * Flattens the request properties into a name-to-value map for getTransactionFromRefTransId.
	 * Here names stay case-sensitive, and with duplicate names the later value overwrites the
	 * earlier one. Null or empty properties give an empty map.
	 */
	private TransactionEntity getTransaction(Transaction reqTransactionDTO, TransactionType refTransType) {
		LOGGER.debug("-- >> getTransaction()");
		List<Property> transactionProps = reqTransactionDTO.getProperties();
		Map<String, String> transactionPropsMap = new HashMap<>();
		if (transactionProps != null && !transactionProps.isEmpty()) {
			transactionPropsMap = transactionProps.stream()
					.collect(HashMap::new, (map, property) -> map.put(property.getName(), property.getValue()), HashMap::putAll);
		}
		LOGGER.debug("-- << getTransaction()");
		// The referenced transaction is resolved within the request's payment item.
		return getTransactionFromRefTransId(reqTransactionDTO.getPaymentItemId(), transactionPropsMap, refTransType);

	}

	
	/**
	 * Check if payment is in incomplete state.
	 *
	 * @param item PaymentItem
	 * @return boolean true or false
	 */
	public boolean isIncompleteTransaction(PaymentItemEntity item) {
		boolean isInComplete = false;
		List<TransactionEntity> cancelAuthTransactions = new ArrayList<>();
		List<TransactionEntity> refundTransactions = new ArrayList<>();

		// Only successful AUTH, CANCELAUTH, CHARGE and REFUND transactions count; PREAUTH is not
		// considered.
		List<TransactionEntity> authTransactions = transactionRepository
				.findByPaymentItemAndTypeAndStatus(item, TransactionType.AUTH, TransactionEntity.Status.SUCCESS);

		if (!authTransactions.isEmpty()) {
			// Cancellations are fetched only when an authorization exists, and refunds below only
			// when a charge exists; otherwise those lists stay empty and sum to zero.
			cancelAuthTransactions = transactionRepository.findByPaymentItemAndTypeAndStatus(item,
					TransactionType.CANCELAUTH, TransactionEntity.Status.SUCCESS);
		}

		List<TransactionEntity> chargeTransactions = transactionRepository
				.findByPaymentItemAndTypeAndStatus(item, TransactionType.CHARGE, TransactionEntity.Status.SUCCESS);

		if (!chargeTransactions.isEmpty()) {
			refundTransactions = transactionRepository.findByPaymentItemAndTypeAndStatus(item, TransactionType.REFUND,
					TransactionEntity.Status.SUCCESS);
		}

		int totalTransactions = authTransactions.size() + cancelAuthTransactions.size() + chargeTransactions.size()
				+ refundTransactions.size();

		// With no counted transactions at all, the item is reported as complete.
		if (totalTransactions > 0) {
			BigDecimal authVal = getTransactionsValue(authTransactions);
			BigDecimal cancelAuthVal = getTransactionsValue(cancelAuthTransactions);
			BigDecimal chargeVal = getTransactionsValue(chargeTransactions);
			BigDecimal refundVal = getTransactionsValue(refundTransactions);

			// Authorized value still open after cancellations, for example auth 100 minus cancel 0
			// = 100.
			BigDecimal authBalVal = authVal.subtract(cancelAuthVal);

			// compareTo ignores scale, so 100.0 and 100.00 count as equal. Example: balance 100
			// against charges 60 leaves value to capture, so the item is incomplete if any
			// authorization is still inside its CHARGE window.
			if (authBalVal.compareTo(chargeVal) > 0) {
				if (hasTransactionWindow(item, authTransactions, TransactionType.CHARGE)) {
					isInComplete = true;
					LOGGER.debug("Payment has incomplete transaction.");
				}
			} else {
				// Otherwise the item is incomplete while a charge is still refundable, unless
				// refunds equal charges. Example: charge 100 and refund 100 gives false; charge
				// 100 and refund 40 with a window open gives true.
				isInComplete = hasTransactionWindow(item, chargeTransactions, TransactionType.REFUND);
				if (isInComplete && chargeVal.compareTo(refundVal) == 0) {
					isInComplete = false;
				}
			}
		}

		return isInComplete;
	}

	/**
	 * Determine if a transaction window exist
	 *
	 * @param item PaymentItem
	 * @param transactions transactions to check
	 * @param type transaction type whose window is checked
	 * @return boolean true or false
	 */
	private boolean hasTransactionWindow(PaymentItemEntity item, List<TransactionEntity> transactions,
			TransactionType type) {
		// Returns true as soon as one transaction's creation time is still inside the window for
		// the given type; an empty list gives false.
		boolean hasWindow = false;
		for (TransactionEntity transaction : transactions) {
			if (!transactionValidatorHelper.isTransactionWindowExpired(item.getPayment(), item,
					transaction.getCreatedTime(), type)) {
				hasWindow = true;
				break;
			}
		}
		return hasWindow;
	}

	/**
	 * Sums the transaction values starting from zero, so a null or empty list yields
	 * BigDecimal.ZERO.
	 */
	private static BigDecimal getTransactionsValue(List<TransactionEntity> transactions) {
		BigDecimal toRet = BigDecimal.ZERO;

		if (transactions != null && !transactions.isEmpty()) {
			for (TransactionEntity transaction : transactions) {
				toRet = toRet.add(transaction.getValue());
			}
		}
		return toRet;
	}

	/**
	 * Copies the processor's error code and message onto the response and appends result
	 * properties to the request's own list, creating that list only when it is null.
	 */
	public static void setProperties(Transaction reqTransactionDTO,
			PaymentProcessorResponse processorResponse, TransactionResponse response) {
		LOGGER.debug("-- >> setProperties()");
		response.setResponseCode(processorResponse.getErrorcode());
		response.setResponseMessage(processorResponse.getErrormessage());
		List<Property> props = reqTransactionDTO.getProperties();
		if (props == null) {
			props = new ArrayList<>();
		}
		// The confirmation code is stored under CONFIRMATION_CODE, the name that
		// getConfirmationCodeFromTransaction later looks for (ignoring case) when a cancel, charge
		// or refund refers back to this transaction.
		if (processorResponse.getConfirmationcode() != null) {
			Property property = new Property();
			property.setName(TransactionEntity.TransactionProperties.CONFIRMATION_CODE.toString());
			property.setValue(processorResponse.getConfirmationcode());
			// Entries are added to the existing list, so calling this twice on one request adds
			// each property twice.
			props.add(property);
		}
		if (processorResponse.getProperties() != null) {
			Property property = new Property();
			property.setName(TransactionEntity.TransactionProperties.OTHER_PROPERTIES.toString());
			property.setValue(processorResponse.getProperties());
			props.add(property);
		}
		reqTransactionDTO.setProperties(props);
		LOGGER.debug("-- << setProperties()");
	}

	
}
