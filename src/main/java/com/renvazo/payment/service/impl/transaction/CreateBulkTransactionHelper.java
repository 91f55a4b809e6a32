/*
 * Builds and submits compensating transactions for a bulk request, and forwards single transaction
 * creation to the create-transaction service. handleReverseTransactions walks the created and
 * pending transactions and maps each reversible type to its opposite through
 * getReverseTransactionType. It copies the original's value and payment item, and derives the
 * reversal's properties through toMap, scrubTransactionProps and toProperty. Each reversal is
 * created through createTransaction, and its outcome, successful or failed, is appended to the
 * caller's transactions list. The bulk service also uses createTransaction directly for every
 * requested item.
 */
package com.renvazo.payment.service.impl.transaction;

import com.renvazo.payment.constant.PaymentConstants;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.LocaleUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <b>CreateBulkTransactionHelper</b> - Component class is used to perform
 * helper methods, to support bulk transaction creation service.
 *
 */

@Component
public class CreateBulkTransactionHelper extends CommonDependencies {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreateBulkTransactionHelper.class);

    /**
     * Process which would handle the reverse transaction creation.
     *
     * @param collectionId
     * @param transactions
     * @param pendingTransactions
     * @param locale
     * @param version
     */
    public void handleReverseTransactions(long collectionId, List<Transaction> transactions, List<Transaction> pendingTransactions, String locale, String version) {
        LOGGER.debug("-- >> handleReverseTransactions()");
        // Reversals are collected here and appended only after the loop, so they are never
        // themselves picked up for reversal.
        List<Transaction> reversedTransactions = new ArrayList<Transaction>();
        // This response object is reused across iterations: a successful create replaces it, while
        // a failure overwrites its code and transaction in place.
        TransactionResponse reTransactionResponse = new TransactionResponse();
        // Works on a combined copy of both lists, so the caller's transactions list is changed
        // only at the end; for example two successful items and one pending item give three
        // candidates.
        List<Transaction> createdTransaction = new ArrayList<Transaction>();
        if (transactions != null && !transactions.isEmpty()) {
            createdTransaction.addAll(transactions);
        }
         if (pendingTransactions != null && !pendingTransactions.isEmpty()) {
             createdTransaction.addAll(pendingTransactions);
        }
        for (Transaction transaction : createdTransaction) {
            // A null type means the original has no reversal, as for anything other than PREAUTH,
            // AUTH or CHARGE, and the transaction is skipped.
            TransactionType reverseTransType = getReverseTransactionType(transaction);
            // A FAILED transaction (a sibling of a deferred bulk) took nothing, so it is not reversed.
            if (reverseTransType != null && !TransactionEntity.Status.FAILED.equals(transaction.getStatus())) {
                Transaction revTransaction = new Transaction();
                try {
                    List<Property> properties = getReverseTransactionProperties(transaction);
                    // The reversal carries the same amount and payment item as the original, so a
                    // CHARGE of a given value is met by a REFUND of that same value.
                    revTransaction.setType(reverseTransType).setPaymentItemId(transaction.getPaymentItemId()).setValue(transaction.getValue()).setProperties(properties);
                    reTransactionResponse = createTransaction(collectionId, revTransaction, locale, version);
                } catch (PaymentServiceException exception) {
                    LOGGER.debug("Exception in reverse transaction createion.");
                    // The failure message is resolved in the request's locale, and the failed
                    // reversal is still reported, marked FAILED with the error code, instead of
                    // stopping the remaining reversals.
                    String responseMessage = messageSource.getMessage(exception.getErrorCode(), exception.getParameters(), null, LocaleUtils.toLocale(locale));
                    reTransactionResponse.setCode(exception.getResponseCode());
                    reTransactionResponse.setTransaction(revTransaction.setStatus(TransactionEntity.Status.FAILED).setResponseCode(exception.getErrorCode())
                            .setResponseMessage(responseMessage));
                    LOGGER.error("Exception in creating Transaction reversal", exception);
                }
                reversedTransactions.add(reTransactionResponse.getTransaction());
            }

        }
        if (!reversedTransactions.isEmpty()) {
            // Reversals land in the caller's list, so the bulk response shows them alongside the
            // originals.
            transactions.addAll(reversedTransactions);
        }
        LOGGER.debug("-- << handleReverseTransactions()");
    }

    /**
     * Get the properties for the reverse transaction.
     *
     * @param transaction
     *            Transaction
     * @return reverse transaction properties.
     */
    private static List<Property> getReverseTransactionProperties(Transaction transaction) {
        // The reversal starts from the original's properties with every
        // TransactionEntity.TransactionProperties name removed, so provider-specific values from
        // the original are not copied onto the reversal; it always references the original.
        HashMap<String, Object> propsMap = toMap(transaction.getProperties());
        // Overwrites any reference already present among the original's properties, so the
        // reversal points at the transaction being reversed rather than at whatever the original
        // referenced.
        propsMap.put(PaymentConstants.REF_TRANSACTION_ID_PROP, String.valueOf(transaction.getId()));
        return scrubTransactionProps(propsMap);
    }

    /**
     * Convert list to map
     *
     * @param props
     * @return
     */
    private static HashMap<String, Object> toMap(List<Property> props) {
        LOGGER.debug("-- >> toMap()");
        // Expects a non-null list; when two properties share a name the later value wins, and the
        // list order is not kept.
        HashMap<String, Object> toRet = new HashMap<String, Object>();
        for (Property property : props) {
            toRet.put(property.getName(), property.getValue());
        }
        LOGGER.debug("-- << toMap()");
        return toRet;
    }

    /**
     * Remove the transaction properties from the map and convert the rest to
     * property.
     *
     * @param propsMap
     * @return
     */
    private static List<Property> scrubTransactionProps(HashMap<String, Object> propsMap) {
        LOGGER.debug("-- >> scrubTransactionProps()");
        for (TransactionEntity.TransactionProperties prop : TransactionEntity.TransactionProperties.values()) {
            // Each TransactionProperties name is removed by its toString value; names absent from
            // the map are simply ignored.
            propsMap.remove(prop.toString());
        }
        LOGGER.debug("-- << scrubTransactionProps()");
        return toProperty(propsMap);
    }

    /**
     * Convert map to property
     *
     * @param propsMap
     * @return
     */
    private static List<Property> toProperty(HashMap<String, Object> propsMap) {
        LOGGER.debug("-- >> toProperty()");
        List<Property> toRet = new ArrayList<Property>();
        if (!propsMap.isEmpty()) {
            Iterator<String> keysItr = propsMap.keySet().iterator();
            while (keysItr.hasNext()) {
                Property toAdd = new Property();
                String key = keysItr.next();
                Object value = propsMap.get(key);
                // Each value is cast to String, so the map must hold only String values; the
                // output order follows HashMap iteration, not the original property order.
                toAdd.setName(key).setValue(null);
                if (propsMap.containsKey(key)) {
                    toAdd.setValue((String) value);
                }
                toRet.add(toAdd);
            }
        }
        LOGGER.debug("-- << toProperty()");
        return toRet;
    }

    /**
     * Get reverse transaction type.
     *
     * @param transaction
     * @return
     */
    private TransactionType getReverseTransactionType(Transaction transaction) {
        LOGGER.debug("-- >> getReverseTransactionType()");
        TransactionType toRet = null;
        // The type must be non-null, because switching on a null enum throws NullPointerException;
        // any type without a case leaves toRet null.
        switch (transaction.getType()) {
            case PREAUTH: {
                toRet = TransactionType.CANCELPREAUTH;
                break;
            }
            case AUTH: {
                toRet = TransactionType.CANCELAUTH;
                break;
            }
            case CHARGE: {
                toRet = TransactionType.REFUND;
                break;
            }
            default: {
            }
        }
        LOGGER.debug("-- << getReverseTransactionType()");
        return toRet;
    }

    /**
     * Create transaction for payment item.
     *
     * @param collectionId
     * @param transaction
     * @param locale
     * @param version
     * @return
     */
    public TransactionResponse createTransaction(long collectionId, Transaction transaction, String locale, String version) {
        LOGGER.debug("-- >> createTransaction()");
        // Wraps the single transaction in a request carrying the bulk's locale, version and
        // collection; a PaymentServiceException from the service propagates to the caller, which
        // records the item as failed.
        TransactionRequest transactionRequest = new TransactionRequest().setLocale(locale).setVersion(version).setCollectionId(collectionId).setTransaction(transaction);
        LOGGER.debug("-- << createTransaction()");
        return serviceAutoWires.createTransactionService.process(transactionRequest);
    }
}
