package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.core.audit4j.AuditUtil;
import com.renvazo.core.auth.AuthenticationToken;
import com.renvazo.core.util.AuthTokenUtil;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.payment.BillingAddressEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.audit4j.core.dto.AuditEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to declare all the common methods needed for services.
 *
 */
@SuppressWarnings("rawtypes")
public class CommonDependenciesExt extends PaymentAutowires {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonDependenciesExt.class);

	protected CommonDependenciesExt() {
		// Protected Constructor
	}

	/**
	 * This method is used to validate all the fields in billing address object.
	 * A missing billing address is rejected as well.
	 * 
	 * @param billingAddress
	 */
	@JsonIgnore
	public void validateBillingAddress(BillingAddressEntity billingAddress) {
		// Any single null field rejects the whole address. Empty strings pass, since only null is
		// tested.
		if (billingAddress == null || validatePersonDetails(billingAddress) || validateAddressDetails(billingAddress)) {
			throw new PaymentServiceException(ResponseCode.INVALID_BILLING_ADDRESS);
		}
	}

	/**
	 * This method is used to validate person details of billingAddress.
	 * 
	 * @param billingAddress
	 * @return true, if any person detail is missing
	 */
	@JsonIgnore
	public boolean validatePersonDetails(BillingAddressEntity billingAddress) {
		return billingAddress.getFirstName() == null || billingAddress.getLastName() == null
				|| billingAddress.getEmail() == null || billingAddress.getPhoneNumber() == null;
	}

	/**
	 * This method is used to validate address details of billingAddress.
	 * 
	 * @param billingAddress
	 * @return true, if any address detail is missing
	 */
	@JsonIgnore
	public boolean validateAddressDetails(BillingAddressEntity billingAddress) {
		return validateAddressLines(billingAddress) || validateAddressLocation(billingAddress) || billingAddress.getZipcode() == null;
	}

	@JsonIgnore
	public boolean validateAddressLines(BillingAddressEntity billingAddress) {
		// Both address lines are required, including line 2.
		return billingAddress.getAddressLine1() == null || billingAddress.getAddressLine2() == null;
	}

	@JsonIgnore
	public boolean validateAddressLocation(BillingAddressEntity billingAddress) {
		return  billingAddress.getCity() == null || billingAddress.getState() == null || billingAddress.getCountry() == null;
	}

	@JsonIgnore
	public TransactionEntity getTransactionFromRefTransId(Long reqPaymentItemId, Map<String, String> transactionPropsMap, TransactionType refTransType) {
		// Long.valueOf throws NumberFormatException if "referenceTransactionId" is absent or not
		// numeric.
		Long transactionId = Long.valueOf(transactionPropsMap.get("referenceTransactionId"));
		TransactionEntity transaction = getTransaction(transactionId);
		// The referenced transaction must be of the expected type and must belong to the same
		// payment item.
		if (!transaction.getType().equals(refTransType)) {
			throw new PaymentServiceException(ResponseCode.INVALID_REF_TRANSACTION, transactionId);
		}
		if (reqPaymentItemId.longValue() != transaction.getPaymentItem().getId()) {
			throw new PaymentServiceException(ResponseCode.DIFFERENT_PAYITMID);
		}
		return transaction;
	}

	/**
	 * This method is used to converts the Iterator into list.
	 * 
	 * @param iteratable
	 * @return the list
	 */
	@JsonIgnore
	public static <T> List<T> getListFromIterator(Iterator<T> iteratable) {
		LOGGER.debug("-- >> getListFromIterator()");
		ArrayList<T> toRet = new ArrayList<>();
		// Consumes whatever the iterator has left, so an iterator that is already partly read
		// yields only its remaining elements.
		iteratable.forEachRemaining(toRet::add);
		LOGGER.debug("-- << getListFromIterator()");
		return toRet;
	}

	/**
	 * This method is used to get the transaction for the specified id.
	 * 
	 * @param transactionId
	 * @return transactionEntity
	 */
	@JsonIgnore
	public TransactionEntity getTransaction(long transactionId) {
		Optional<TransactionEntity> transaction = transactionRepository.findById(transactionId);
		if (!transaction.isPresent()) {
			throw new PaymentServiceException(ResponseCode.TRANSACTION_NOT_FOUND, transactionId);
		}
		return transaction.get();
	}
	
	/**
	 * This method is used to update the transaction.
	 * 
	 * @param transaction
	 * @return transaction
	 */
	@JsonIgnore
	public TransactionEntity updateTransaction(TransactionEntity transaction) {
		return transactionRepository.save(transaction);
	}

	/**
	 * This method is used to store the auditing information.
	 * 
	 * @param fields
	 */
	@JsonIgnore
	public static void audit(Map<String, Object> fields) {
		// Null or empty field maps write no audit event.
		if (fields != null && !fields.isEmpty()) {
			AuditEvent auditEvent = new AuditEvent();
			fields.forEach(auditEvent::addField);
			AuditUtil.audit(auditEvent);
		}
	}

	/**
	 * This method is used to get the userId from authentication.
	 * 
	 * @return userId
	 */
	@JsonIgnore
	public static String getUserIdFromAuth() {
		AuthenticationToken authentication = AuthTokenUtil.getAuthentication();
		String userId = null;
		if (authentication != null) {
			String actinguserid = authentication.getActinguserid();
			// An acting user id is used unless it is null, empty or "0". In those cases the
			// principal's string form is used instead. The result is null when there is no
			// authentication.
			if (actinguserid != null && !actinguserid.isEmpty() && !"0".equalsIgnoreCase(actinguserid)) {
				userId = actinguserid;
			} else {
				Object principal = authentication.getPrincipal();
				if (principal != null) {
					userId = principal.toString();
				}
			}
		}
		return userId;
	}

	/**
	 * Check if the payment has no payment item.
	 * 
	 * @param payment
	 * @return true, if no payment items are stored for the payment.
	 */
	@JsonIgnore
	public boolean hasNoPaymentItem(PaymentEntity payment) {
		boolean toRet = true;
		List<PaymentItemEntity> paymentItems = paymentItemRepository.findAllByPayment(payment);
		if (!paymentItems.isEmpty()) {
			toRet = false;
		}
		return toRet;
	}

}
