/*
 * Checks a transaction request against the payment item's value, earlier successful transactions
 * and the operations the processor supports, throwing PaymentServiceException on the first rule
 * broken. validateValue dispatches by type. A PREAUTH the processor can't do is retyped to AUTH,
 * and an AUTH it can't do is retyped to CHARGE, so one request may pass through three checks.
 * Operations that follow an earlier one take their amount ceiling from the transaction named by
 * the referenceTransactionId property. CHARGE and REFUND also require that transaction to be
 * younger than the provider master's expiry days.
 */
package com.renvazo.payment.validation.transaction;

import com.renvazo.payment.constant.PaymentConstants;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterPropertyEntity;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.processor.PaymentProcessorConstants;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.math.BigDecimal;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransactionValidatorHelper {

	/**
	 * Public so subclasses reach it. It supplies the message source, the transaction repository,
	 * and the payment, provider and provider-master lookups used below.
	 */
	@Autowired
	public CommonDependencies commonDependencies;
	
	/**
	 * The type must be non-null, since switching on a null enum throws NullPointerException.
	 * CreateTransactionValidator calls this only after its field checks leave no errors.
	 */
	public void validateValue(Transaction reqTransactionDTO, PaymentProcessor processor, PaymentEntity payment,
			PaymentItemEntity item) {
		TransactionType type = reqTransactionDTO.getType();
		switch (type) {
			case PREAUTH:
				preAuthorizePayment(item, reqTransactionDTO, processor, payment);
				break;
			case AUTH:
				authorizePayment(item, reqTransactionDTO, processor, payment);
				break;
			case CANCELAUTH:
				cancelAuthorizedPayment(item, reqTransactionDTO, processor);
				break;
			// Only the presence of the reference id is checked: no processor capability, amount or
			// expiry window applies to this type.
			case CANCELPREAUTH:
				// like a CANCELAUTH, it cancels the transaction it references
				if (!transactionPropsListToMap(reqTransactionDTO.getProperties()).containsKey("referenceTransactionId")) {
					throw new PaymentServiceException(ResponseCode.REF_TRANS_ID_NOT_FOUND);
				}
				break;
			case CHARGE:
				chargePayment(item, reqTransactionDTO, processor, payment);
				break;
			case REFUND:
				refundPayment(item, reqTransactionDTO, processor, payment);
				break;
			case CREDIT:
				credit(item, reqTransactionDTO);
				break;
			case DIRECT_CHARGE:
				directChargePayment(item, reqTransactionDTO, processor);
				break;
			// Any other type passes without checks.
			default:
				break;
		}
	}
	
	/**
	 * A repeated property name keeps its last value, and a property without a value maps to null.
	 */
	private static Map<String, String> transactionPropsListToMap(final List<Property> transactionProps) {
		// Starting with an empty map means a null or empty list yields an empty map, never null.
		Map<String, String> transactionPropsMap = new HashMap<>();
		if (transactionProps != null && !transactionProps.isEmpty()) {
			// A three-argument collect is used because Collectors.toMap would throw on a null
			// value or a repeated name, while HashMap.put accepts both.
			transactionPropsMap = transactionProps.stream()
					.collect(HashMap::new, (map, property) -> map.put(property.getName(), property.getValue()), HashMap::putAll);
		}
		return transactionPropsMap;
	}

	private void preAuthorizePayment(final PaymentItemEntity item, final Transaction reqTransactionDTO, final PaymentProcessor processor,
			final PaymentEntity payment) {
		// The ceiling is the item's own value, and with no reference id every successful PREAUTH
		// on the item counts against it. Example: item value 100 with earlier PREAUTHs of 30 and
		// 50 leaves 20, so a request of 20 passes and 25 throws PREAUTH_AMOUNT_EXCEEDED.
		if (processor.supportsOp(PaymentProcessorConstants.OP_PREAUTH)) {
			checkIfValueIsExceeded(item, reqTransactionDTO, item.getValue(), null,
					TransactionType.PREAUTH, ResponseCode.PREAUTH_AMOUNT_EXCEEDED);
		} else {
			// The request's type is set to AUTH and it is checked as one, which may in turn become
			// a CHARGE.
			authorizePayment(item, reqTransactionDTO.setType(TransactionType.AUTH), processor, payment);
		}
	}

	private void authorizePayment(final PaymentItemEntity item, final Transaction reqTransactionDTO, final PaymentProcessor processor,
			final PaymentEntity payment) {
		if (processor.supportsOp(PaymentProcessorConstants.OP_AUTH)) {
			BigDecimal transactionValue;
			String refTransId = null;
			// When PREAUTH exists, an AUTH must name the PREAUTH it completes. That PREAUTH's
			// value is the ceiling, and only successful AUTHs carrying the same reference id count
			// against it.
			if (processor.supportsOp(PaymentProcessorConstants.OP_PREAUTH)) {
				List<Property> transactionProps = reqTransactionDTO.getProperties();
				Map<String, String> transactionPropsMap = transactionPropsListToMap(transactionProps);
				if (transactionPropsMap != null && !transactionPropsMap.isEmpty()
						&& transactionPropsMap.containsKey("referenceTransactionId")) {
					transactionValue = commonDependencies.getTransactionFromRefTransId(reqTransactionDTO.getPaymentItemId(), transactionPropsMap,
							TransactionType.PREAUTH).getValue();
					refTransId = transactionPropsMap.get("referenceTransactionId");
				} else {
					throw new PaymentServiceException(ResponseCode.REF_TRANS_ID_NOT_FOUND);
				}
			} else {
				// Without PREAUTH the AUTH stands alone: the ceiling is the item value and every
				// successful AUTH on the item counts.
				transactionValue = item.getValue();
			}
			checkIfValueIsExceeded(item, reqTransactionDTO, transactionValue, refTransId,
					TransactionType.AUTH, ResponseCode.AUTH_AMOUNT_EXCEEDED);
		} else {
			// With no AUTH support the request is retyped to CHARGE. It then throws
			// OPERATION_NOT_SUPPORTED if charging is unsupported too.
			chargePayment(item, reqTransactionDTO.setType(TransactionType.CHARGE), processor, payment);
		}
	}

	private void cancelAuthorizedPayment(final PaymentItemEntity item, final Transaction reqTransactionDTO,
			final PaymentProcessor processor) {
		// Cancelling needs both AUTHCANCEL and AUTH support; either one missing throws
		// OPERATION_NOT_SUPPORTED.
		if (processor.supportsOp(PaymentProcessorConstants.OP_AUTHCANCEL)) {
			if (processor.supportsOp(PaymentProcessorConstants.OP_AUTH)) {
				String refTransId = null;
				List<Property> transactionProps = reqTransactionDTO.getProperties();
				Map<String, String> transactionPropsMap = transactionPropsListToMap(transactionProps);
				if (transactionPropsMap != null && !transactionPropsMap.isEmpty()
						&& transactionPropsMap.containsKey("referenceTransactionId")) {
					// The referenced AUTH's value caps the successful CANCELAUTHs that reference
					// it plus this request.
					BigDecimal transactionValue = commonDependencies.getTransactionFromRefTransId(reqTransactionDTO.getPaymentItemId(), transactionPropsMap,
							TransactionType.AUTH).getValue();
					refTransId = transactionPropsMap.get("referenceTransactionId");
					checkIfValueIsExceeded(item, reqTransactionDTO, transactionValue, refTransId,
							TransactionType.CANCELAUTH, ResponseCode.CANCELAUTH_AMOUNT_EXCEEDED);
				} else {
					throw new PaymentServiceException(ResponseCode.REF_TRANS_ID_NOT_FOUND);
				}
			} else {
				throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
			}
		} else {
			throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
		}
	}

	private void chargePayment(final PaymentItemEntity item, final Transaction reqTransactionDTO, final PaymentProcessor processor,
			final PaymentEntity payment) {
		if (processor.supportsOp(PaymentProcessorConstants.OP_CHARGE)) {
			BigDecimal transactionValue;
			Date authCreatedTime = null;
			String refTransId = null;
			// With AUTH support a CHARGE must reference an AUTH. That AUTH's value is the ceiling,
			// and its creation time starts the expiry window.
			if (processor.supportsOp(PaymentProcessorConstants.OP_AUTH)) {
				List<Property> transactionProps = reqTransactionDTO.getProperties();
				Map<String, String> transactionPropsMap = transactionPropsListToMap(transactionProps);
				if (transactionPropsMap != null && !transactionPropsMap.isEmpty()
						&& transactionPropsMap.containsKey("referenceTransactionId")) {
					TransactionEntity transaction = commonDependencies.getTransactionFromRefTransId(reqTransactionDTO.getPaymentItemId(), transactionPropsMap,
							TransactionType.AUTH);
					transactionValue =transaction.getValue();
					refTransId = transactionPropsMap.get("referenceTransactionId");
					authCreatedTime = transaction.getCreatedTime();
					// The window check runs before the amount check, so an expired AUTH reports
					// WINDOW_EXCEEDED even when the amount is also too high.
					checkExpTime(payment, item, authCreatedTime, TransactionType.CHARGE);
				} else {
					throw new PaymentServiceException(ResponseCode.REF_TRANS_ID_NOT_FOUND);
				}
			} else {
				// Without AUTH the charge is standalone: its ceiling is the item value, less every
				// successful CHARGE on the item.
				transactionValue = item.getValue();
			}
			checkIfValueIsExceeded(item, reqTransactionDTO, transactionValue, refTransId, TransactionType.CHARGE,
					ResponseCode.CHARGE_AMOUNT_EXCEEDED);
		} else {
			throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
		}
	}

	private void refundPayment(final PaymentItemEntity item, final Transaction reqTransactionDTO, final PaymentProcessor processor,
			final PaymentEntity payment) {
		if (processor.supportsOp(PaymentProcessorConstants.OP_REFUND)) {
			// A REFUND needs REFUND and CHARGE support and must reference a CHARGE. Earlier
			// successful refunds against that charge plus this one may not exceed the charge's
			// value.
			if (processor.supportsOp(PaymentProcessorConstants.OP_CHARGE)) {
				String refTransId = null;
				Date chargeCreatedTime = null;
				List<Property> transactionProps = reqTransactionDTO.getProperties();
				Map<String, String> transactionPropsMap = transactionPropsListToMap(transactionProps);
				if (transactionPropsMap != null && !transactionPropsMap.isEmpty()
						&& transactionPropsMap.containsKey("referenceTransactionId")) {
					refTransId = transactionPropsMap.get("referenceTransactionId");
					TransactionEntity transaction= commonDependencies.getTransactionFromRefTransId(reqTransactionDTO.getPaymentItemId(), transactionPropsMap,
							TransactionType.CHARGE);
					BigDecimal transactionValue = transaction.getValue();
					chargeCreatedTime =transaction.getCreatedTime();
					// REFUND measures the window from the CHARGE's creation time against the
					// charge expiry setting.
					checkExpTime(payment, item, chargeCreatedTime, TransactionType.REFUND);
					checkIfValueIsExceeded(item, reqTransactionDTO, transactionValue, refTransId,
							TransactionType.REFUND, ResponseCode.REFUND_AMOUNT_EXCEEDED);
				} else {
					throw new PaymentServiceException(ResponseCode.REF_TRANS_ID_NOT_FOUND);
				}
			} else {
				throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
			}
		} else {
			throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
		}
	}

	/**
	 * Compares only with the item value; earlier transactions are not summed. BigDecimal.compareTo
	 * returns -1, 0 or 1, so >= 1 means strictly greater, and a value equal to the item value
	 * passes.
	 */
	private static void directChargePayment(final PaymentItemEntity item, final Transaction reqTransactionDTO,
			final PaymentProcessor processor) {
		if (processor.supportsOp(PaymentProcessorConstants.OP_DIRECT_CHARGE)) {
			if (reqTransactionDTO.getValue().compareTo(item.getValue()) >= 1) {
				throw new PaymentServiceException(ResponseCode.DIRECT_CHARGE_AMOUNT_EXCEEDED);
			}
		} else {
			throw new PaymentServiceException(ResponseCode.OPERATION_NOT_SUPPORTED);
		}
	}

	/**
	 * No processor operation is checked for CREDIT. The same strictly-greater rule against the
	 * item value applies.
	 */
	private static void credit(final PaymentItemEntity item, final Transaction reqTransactionDTO) {
		if (reqTransactionDTO.getValue().compareTo(item.getValue()) >= 1) {
			throw new PaymentServiceException(ResponseCode.CREDIT_AMOUNT_EXCEEDED);
		}
	}
	
	private void checkExpTime(final PaymentEntity payment, final PaymentItemEntity item, 
			final Date transactionCreatedTime, final TransactionType type) {
		if (isTransactionWindowExpired(payment, item, transactionCreatedTime, type)) {
			throw new PaymentServiceException(ResponseCode.WINDOW_EXCEEDED);
		}
	}
	
	/**
	 * Public, so a caller can test the window without an exception being thrown. The provider
	 * master is reached through the item's payment provider, and its properties may override the
	 * default expiry days.
	 */
	public boolean isTransactionWindowExpired(final PaymentEntity payment, final PaymentItemEntity item,
			final Date transactionCreatedTime, final TransactionType type) {

		Date currentDate = new Date();
		// Counts whole elapsed days, truncated: a transaction created 47 hours ago gives 1. A
		// creation time in the future gives a negative count.
		int daysDifference = (int) daysBetween(transactionCreatedTime, currentDate);
		List<ProviderMasterPropertyEntity> providerMasterProps = commonDependencies.getFindProviderMasterServiceImpl()
				.getProviderMasterById(commonDependencies.getPaymentProvider(item, payment).getCollectionProvider().getProviderMasterId())
				.getProperties();

		Map<String, String> propsMap = new HashMap<>();
		if (providerMasterProps != null && !providerMasterProps.isEmpty()) {
			// Property names must be unique and values non-null, since Collectors.toMap throws on
			// a duplicate key or a null value.
			propsMap = providerMasterProps.stream()
					.collect(Collectors.toMap(ProviderMasterPropertyEntity::getName, ProviderMasterPropertyEntity::getValue));
		}
		// REFUND is measured against the charge expiry; every other type uses the auth expiry.
		if (type.equals(TransactionType.REFUND)) {
			return checkIfExpired(daysDifference, propsMap, PaymentConstants.DEFAULT_CHARGE_EXP_TIME, PaymentConstants.CHARGE_EXP_TIME_PROP);
		} else {
			return checkIfExpired(daysDifference, propsMap, PaymentConstants.DEFAULT_AUTH_EXP_TIME, PaymentConstants.AUTH_EXP_TIME_PROP);
		}
	}

	/**
	 * When present, the property replaces the default and must parse as an int, or
	 * NumberFormatException propagates. Reaching the limit already counts as expired: with a limit
	 * of 7, 7 elapsed days returns true and 6 returns false.
	 */
	private static boolean checkIfExpired(final int daysDifference, final Map<String, String> propsMap, int expTime, final String expTimeProp) {
		boolean toRet = false;
		if (!propsMap.isEmpty() && propsMap.containsKey(expTimeProp)) {
			expTime = Integer.parseInt(propsMap.get(expTimeProp));
		}
		if (daysDifference >= expTime) {
			toRet = true;
		}
		return toRet;
	}

	private void checkIfValueIsExceeded(final PaymentItemEntity item, final Transaction reqTransactionDTO,
			final BigDecimal transactionValue, final String refTransId, final TransactionType type, final ResponseCode responseCode) {
		// Remaining is the ceiling minus the successful transactions of this type on the item. The
		// request may equal the remaining amount but not exceed it. Example: ceiling 100 and
		// existing 60 leave 40, so 40 passes and 40.01 throws the given code. A negative remainder
		// rejects any positive request.
		List<TransactionEntity> transactions = commonDependencies.getTransactionRepository().findByPaymentItemAndType(item, type);
		BigDecimal existingValue = getTransactionsValue(transactions, refTransId);
		BigDecimal remainingValue =  transactionValue.subtract(existingValue);
		if (reqTransactionDTO.getValue().compareTo(remainingValue) >= 1) {
			throw new PaymentServiceException(responseCode);
		} 
	}

	private static BigDecimal getTransactionsValue(final List<TransactionEntity> transactions, final String refTransId) {
		// An empty list sums to zero, leaving the whole ceiling available.
		BigDecimal toRet = new BigDecimal("0");
		for (TransactionEntity transaction : transactions) {
			// Only SUCCESS transactions use up the amount; any other status is ignored.
			if (transaction.getStatus().equals(TransactionEntity.Status.SUCCESS)) {
				toRet = getTotalValue(refTransId, toRet, transaction);	 
			}
		}	
		return toRet;
	}

	private static BigDecimal getTotalValue(final String refTransId, final BigDecimal toRet, final TransactionEntity transaction) {
		BigDecimal value = toRet;
		// With a reference id, only transactions carrying that same referenceTransactionId are
		// added, so each referenced transaction keeps its own budget. With no reference id, all
		// transactions are added.
		if (refTransId != null) {
			if (hasValidRefTransaction(transaction.getProperties(), refTransId)) {
				value = value.add(transaction.getValue());
			}
		} else {
			value = value.add(transaction.getValue());
		}
		return value;
	}

	private static boolean hasValidRefTransaction(final List<TransactionPropertyEntity> properties, final String refTransId) {
		boolean toRet = false;
		// Scans every property without stopping early; any one matching name-and-value pair makes
		// the result true.
		for (TransactionPropertyEntity prop : properties) {
			if (prop.getName().equals("referenceTransactionId") && prop.getValue().equals(refTransId)) {
				toRet =  true;
			}
		}
		return toRet;
	}	
	
	private static long daysBetween(final Date one, final Date two) {
		// Counts complete 24-hour periods between the two instants, so time zones play no part.
		// The result is negative when one is later than two.
		return ChronoUnit.DAYS.between(one.toInstant(), two.toInstant());
	}
}
