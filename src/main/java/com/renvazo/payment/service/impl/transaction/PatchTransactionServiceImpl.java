/*
 * Applies a partial update to an existing transaction and, once a pending transaction settles,
 * replies for it and its bulk siblings. process checks access, refuses transactions already
 * FAILED, merges the request's non-null fields and properties into the entity, passes it through
 * the one-argument updateTransaction, publishes TRANSACTION_UPDATED and then calls replyToQueue. A
 * reply is considered only when the status before the patch was PENDING. It is sent through
 * PatchTransactionDependencies once neither the transaction nor any sibling listed in its
 * bulkSiblingTransaction property is still PENDING.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.util.CastUtil;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;
import com.renvazo.payment.model.event.TransactionEvent;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.PatchTransactionDependencies;
import com.renvazo.payment.service.transaction.PatchTransactionService;
import com.renvazo.payment.validation.transaction.PatchTransactionValidator;

import java.util.ArrayList;
import java.util.List;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PatchTransactionServiceImpl extends CommonDependencies implements PatchTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PatchTransactionServiceImpl.class);

    /**
     * Unlike the other transaction services, this lookup passes PatchTransactionValidator's class
     * name rather than DefaultConstraintValidator's.
     */
    @Override
    public List<ValidatorComponent> getValidator(TransactionRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "PatchTransactionValidator", PatchTransactionValidator.class.getName());
    }

    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
    public TransactionResponse process(@AuditField(field = "Create_TransactionRequest") TransactionRequest request) {
        LOGGER.debug(">> Patch Transaction Service");
        long collectionId = request.getCollectionId();
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);
        TransactionEntity existingTransaction = getTransaction(request.getId());
        PaymentItemEntity paymentItem = getPaymentItem(existingTransaction.getPaymentItem().getId());
        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());
        // Captured before the merge because updateTransaction can overwrite the status, and
        // replyToQueue needs the status from before this patch.
        TransactionEntity.Status existingStatus = existingTransaction.getStatus();
        // A transaction already FAILED cannot be patched; the request is refused with
        // INVALID_TRANSACTION and the request id before anything is changed or published.
        if (existingStatus.equals(TransactionEntity.Status.FAILED)) {
            throw new PaymentServiceException(ResponseCode.INVALID_TRANSACTION, request.getId());
        }
        Transaction transaction = request.getTransaction();
        updateTransaction(existingTransaction, transaction);
        // The one-argument overload is not defined in this class; the entity it returns, not
        // existingTransaction, is what the DTO, the event and the property list are built from.
        TransactionEntity updatedTransaction = updateTransaction(existingTransaction);
        Transaction updatedDtoTransaction = transactionAssembler.toDto(updatedTransaction);
        paymentEventServiceExt.publishTransactionEvent(TransactionEvent.Events.TRANSACTION_UPDATED, collectionId, updatedDtoTransaction);
        List<TransactionPropertyEntity> properties = updatedTransaction.getProperties();

        replyToQueue(existingStatus, updatedDtoTransaction, properties, collectionId, request.getLocale());


        LOGGER.debug("<< Patch Transaction Service");
        return new TransactionResponse().setTransaction(updatedDtoTransaction).setCode(ResponseCode.TRANSACTION_UPDATED);

    }

    /**
     * Only a transaction that was PENDING before this patch can trigger a reply, so patching one
     * that had already settled never replies again. Sibling ids stay null when the transaction has
     * no properties.
     */
    private void replyToQueue(TransactionEntity.Status existingStatus, Transaction updatedDtoTransaction,
                              List<TransactionPropertyEntity> properties, long collectionId, String locale) {
        if (existingStatus.equals(TransactionEntity.Status.PENDING)) {

            List<Object> sibilingTransactionIds = null;
            if (properties != null && !properties.isEmpty()) {
                sibilingTransactionIds = getSibilingTransactionIds(properties, sibilingTransactionIds);
            }
            validateSibilingTransaction(updatedDtoTransaction, properties, sibilingTransactionIds, collectionId, locale);
        }
    }

    /**
     * Every property is scanned, and each one named bulkSiblingTransaction replaces the result, so
     * the last such property wins; its value is parsed as a JSON array. The only caller passes
     * null, which is returned unchanged when no property matches.
     */
    private static List<Object> getSibilingTransactionIds(List<TransactionPropertyEntity> properties,
                                                          List<Object> sibilingTransactionIds) {
        for (TransactionPropertyEntity property : properties) {
            if (property.getName().equals("bulkSiblingTransaction")) {
                sibilingTransactionIds = CastUtil.fromJSON(property.getValue(), ArrayList.class);
            }
        }
        return sibilingTransactionIds;
    }

    private void validateSibilingTransaction(Transaction updatedDtoTransaction,
                                             List<TransactionPropertyEntity> properties,
                                             List<Object> sibilingTransactionIds, long collectionId, String locale) {
        List<Transaction> transactions = new ArrayList<Transaction>();
        transactions.add(updatedDtoTransaction);
        // The flag starts from the updated transaction's own status and can only turn from true to
        // false below. Example: transaction 5 is now not PENDING and its siblings are [5, 6, 7]; 5
        // is skipped, 6 is PENDING so the flag turns false, 7 is still loaded and added, and no
        // reply is sent.
        boolean isAllTransactionsNotPending = !TransactionEntity.Status.PENDING.equals(updatedDtoTransaction.getStatus());
        if (sibilingTransactionIds != null && !sibilingTransactionIds.isEmpty()) {
            for (Object id : sibilingTransactionIds) {
                isAllTransactionsNotPending =
                        checkSibilingTransaction(updatedDtoTransaction, isAllTransactionsNotPending, id, transactions);
            }
        }
        // A new PatchTransactionDependencies is created for each reply and receives the updated
        // DTO first, then each sibling, along with the updated transaction's properties.
        if (isAllTransactionsNotPending) {
            new PatchTransactionDependencies().replyToQueue(transactions, properties, serviceAutoWires.eventUtil,
                    paymentMessageSender, collectionId, locale);
        }
    }

    private boolean checkSibilingTransaction(Transaction updatedDtoTransaction, boolean isAllTransactionsNotPending,
                                             Object id, List<Transaction> transactions) {
        // Each id is converted through toString and Long.parseLong, so an entry must print as a
        // plain integer such as 12. The updated transaction's own id is skipped, so it is neither
        // loaded again nor added twice.
        long transactionId = Long.parseLong(id.toString());
        if (transactionId != updatedDtoTransaction.getId()) {
            TransactionEntity sibilingTransaction = getTransaction(transactionId);
            transactions.add(transactionAssembler.toDto(sibilingTransaction));
            if (sibilingTransaction.getStatus().equals(TransactionEntity.Status.PENDING)) {
                isAllTransactionsNotPending = false;
            }
        }
        return isAllTransactionsNotPending;
    }

    /**
     * Copies status, response code and response message only when they are non-null, so null means
     * leave unchanged and a patch cannot clear these fields. Incoming properties are upserted by
     * name, and existing properties absent from the patch are kept.
     */
    private static void updateTransaction(TransactionEntity existingTransaction, Transaction transaction) {
        if (transaction.getStatus() != null) {
            existingTransaction.setStatus(transaction.getStatus());
        }
        if (transaction.getResponseCode() != null) {
            existingTransaction.setResponseCode(transaction.getResponseCode());
        }
        if (transaction.getResponseMessage() != null) {
            existingTransaction.setResponseMessage(transaction.getResponseMessage());
        }

        if (transaction.getProperties() != null && !transaction.getProperties().isEmpty()) {
            List<TransactionPropertyEntity> properties =
                    existingTransaction.getProperties();
            if (properties == null) {
                // The new list is attached to the entity so that the properties appended below end
                // up on the transaction rather than on a detached local list.
                properties = new ArrayList<>();
                existingTransaction.setProperties(properties);
            }
            for (Property property : transaction.getProperties()) {
                TransactionPropertyEntity temp = new TransactionPropertyEntity();
                temp.setName(property.getName());
                temp.setTransaction(existingTransaction);
                temp.setValue(property.getValue());
                // Example: existing {a=1} and patch [a=2, b=3] leave a=2 and add b=3. If the patch
                // names a twice, the first is appended and the second then finds it and overwrites
                // its value, so the last one wins.
                if (checkAndUpdate(properties, temp)) {
                    properties.add(temp);
                }
            }
        }


    }

    /**
     * Returns true when no property of that name exists, telling the caller to append temp.
     * Otherwise it copies temp's value into the first match and returns false, leaving temp
     * unused.
     */
    private static boolean checkAndUpdate(List<TransactionPropertyEntity> properties,
                                          TransactionPropertyEntity temp) {
        boolean isNotUpdated = true;
        for (TransactionPropertyEntity prop : properties) {
            if (prop.getName().equals(temp.getName())) {
                isNotUpdated = false;
                prop.setValue(temp.getValue());
                break;
            }
        }
        return isNotUpdated;
    }


}
