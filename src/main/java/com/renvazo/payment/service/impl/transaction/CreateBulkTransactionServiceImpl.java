/*
 * Creates several transactions from one bulk request, one at a time, and sorts each outcome into
 * one of five lists: succeeded, pending, failed, payment pending and payment failed. process
 * audits the call, splits the request and delegates the loop to handleBulkTransactionCreation,
 * then picks one response code from the lists. Each created or pending transaction is patched
 * through transactionPropertyUpdate with the ids of its siblings so far. When the request is
 * all-or-none, the first failure stops the loop, handleFailedTransaction has the helper reverse
 * everything created, and the items never attempted are reported as failed.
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
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.request.payment.BulkTransactionRequest;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.transaction.CreateBulkTransactionService;
import com.renvazo.payment.validation.DefaultConstraintValidator;
import com.renvazo.payment.web.BulkTransactionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.LocaleUtils;
import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Service;

/**
 * <b>CreateBulkTransactionServiceImpl</b> - ServiceImpl class is used to
 * perform creating bulk transactions.
 *
 */
@Service
public class CreateBulkTransactionServiceImpl extends CommonDependencies implements CreateBulkTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(BulkTransactionController.class);

    @Autowired
    private CreateBulkTransactionHelper helper;

    /**
     * Validators are looked up per collection under the CreateBulkTransactionValidator key, with
     * DefaultConstraintValidator as the default class name.
     */
    @Override
    public List<ValidatorComponent> getValidator(BulkTransactionRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "CreateBulkTransactionValidator",
                DefaultConstraintValidator.class.getName());
    }

    /**
     * Access is granted if the caller holds the create-transaction privilege or any of the four
     * listed roles for the request's collection; Hystrix does not fall back to methodFallback for
     * ValidateException, which propagates to the caller.
     */
    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
    @PreAuthorize("hasPrivilegeForServiceAndCollection('payment/create/transaction', 'payment', #request.getCollectionId()) "
            + " || hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment', #request.getCollectionId()) "
            + "|| hasRoleForServiceAndCollection('ROLE_GUEST', 'payment', #request.getCollectionId()) "
            + "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment',#request.getCollectionId()) "
            + "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN', 'payment',#request.getCollectionId())")
    public TransactionsResponse process(@AuditField(field = "Create_BulkTransactionRequest") final BulkTransactionRequest request) {
        LOGGER.debug(">> Create Bulk Transaction Service");
        final Map<String, Object> fields = new HashMap<>();
        fields.put("UserId", getUserIdFromAuth());
        fields.put("CollectionId", request.getCollectionId());
        fields.put("ActionName", "Bulk Transaction Create");
        // The audit entry is written before any transaction is attempted, so it is recorded even
        // when the request holds no transactions.
        audit(fields);
        final List<Transaction> reqTransactions = request.splitTransactions();
        if (reqTransactions.isEmpty()) {
            throw new PaymentServiceException(ResponseCode.BULKTRANSACTION_NOT_FOUND);
        }
        List<Transaction> transactions = new ArrayList<Transaction>();
        List<Transaction> failedTransactions = new ArrayList<Transaction>();
        List<Transaction> pendingTransactions = new ArrayList<Transaction>();
        List<Transaction> paymentPendingTransactions = new ArrayList<Transaction>();
        List<Transaction> paymentFailedTransactions = new ArrayList<Transaction>();
        handleBulkTransactionCreation(request, reqTransactions, transactions, failedTransactions, pendingTransactions, paymentPendingTransactions, paymentFailedTransactions);
        TransactionsResponse transactionsResponse = new TransactionsResponse();
        // Exactly one outcome list is merged into the response, checked in the order pending,
        // payment pending, payment failed, failed; for example one success, one pending and one
        // failure returns NO_TRANSACTION_FOUND with the success and the pending item, and the
        // failed item is not listed.
        if (failedTransactions.isEmpty() && pendingTransactions.isEmpty() && paymentPendingTransactions.isEmpty()
                && paymentFailedTransactions.isEmpty()) {
            transactionsResponse.setCode(ResponseCode.TRANSACTION_CREATED).setTransactions(transactions);
        } else if (!pendingTransactions.isEmpty()) {
             // Pending items are appended after the successful ones, so created items come first
             // in the response.
             transactions.addAll(pendingTransactions);
            transactionsResponse.setCode(ResponseCode.NO_TRANSACTION_FOUND).setTransactions(transactions);
        } else if (!paymentPendingTransactions.isEmpty()) {
            transactions.addAll(paymentPendingTransactions);
            transactionsResponse.setCode(ResponseCode.BULK_TRANSACTION_PAYMENT_PENDING).setTransactions(transactions);
        } else if (!paymentFailedTransactions.isEmpty()) {
            transactions.addAll(paymentFailedTransactions);
            transactionsResponse.setCode(ResponseCode.BULK_TRANSACTION_PAYMENT_FAILED).setTransactions(transactions);
        } else {
            transactions.addAll(failedTransactions);
            transactionsResponse.setCode(ResponseCode.BULK_TRANSACTION_CREATION_FAILED).setTransactions(transactions);
        }
        LOGGER.debug("<< Create Bulk Transaction Service");
        return transactionsResponse;
    }

    /**
     * Bulk transaction creation process.
     *
     * @param request
     * @param reqTransactions
     * @param transactions
     * @param failedTransactions
     * @param pendingTransactions
     * @param paymentPendingTransactions
     * @param paymentFailedTransactions
     */
    private void handleBulkTransactionCreation(BulkTransactionRequest request, List<Transaction> reqTransactions, List<Transaction> transactions, List<Transaction> failedTransactions,
            List<Transaction> pendingTransactions, List<Transaction> paymentPendingTransactions, List<Transaction> paymentFailedTransactions) {
        LOGGER.debug("-- >> handleBulkTransactionCreation()");
        long collectionId = request.getCollectionId();
        // getBulkTransaction must be non-null here; allOrNone decides whether the first failure
        // stops and reverses the batch.
        boolean allOrNone = request.getBulkTransaction().isAllOrNone();
        String locale = request.getLocale();
        String version = request.getVersion();
        List<Long> createTransactionIds = new ArrayList<Long>();
        // Passed into createTransaction so a failed create can be recorded on an existing response
        // object; a successful create replaces it with the service's response.
        TransactionResponse transactionResponse = new TransactionResponse();
        for (int i = 0; i < reqTransactions.size(); i++) {
            transactionResponse = createTransaction(reqTransactions, collectionId, locale, version, transactionResponse, i);
            // An item counts as created only when the code is TRANSACTION_CREATED and the saved
            // status is SUCCESS or PENDING; a create that returns TRANSACTION_CREATED with status
            // FAILED falls to the failure branch and lands in failedTransactions.
            if (transactionResponse.getCode().equals(ResponseCode.TRANSACTION_CREATED) && transactionResponse.getTransaction().getStatus().equals(TransactionEntity.Status.SUCCESS)) {
                transactions.add(transactionResponse.getTransaction());
                createTransactionIds.add(transactionResponse.getTransaction().getId());
            } else if (transactionResponse.getCode().equals(ResponseCode.TRANSACTION_CREATED) && transactionResponse.getTransaction().getStatus().equals(TransactionEntity.Status.PENDING)) {
                pendingTransactions.add(transactionResponse.getTransaction());
                createTransactionIds.add(transactionResponse.getTransaction().getId());
            } else {
                // The lists are passed by name, and handleFailedTransaction reads them back with
                // these exact keys and adds to the same list objects.
                Map<String, List<Transaction>> requestTransactions = new HashMap<>();
                requestTransactions.put("reqTransactions", reqTransactions);
                requestTransactions.put("transactions", transactions);
                requestTransactions.put("failedTransactions", failedTransactions);
                requestTransactions.put("pendingTransactions", pendingTransactions);
                requestTransactions.put("paymentPendingTransactions", paymentPendingTransactions);
                requestTransactions.put("paymentFailedTransactions", paymentFailedTransactions);
                handleFailedTransaction(requestTransactions, collectionId, allOrNone, locale, version, transactionResponse, i);
                // In all-or-none mode the loop ends here, so the sibling update below is skipped
                // for this iteration; otherwise later items are still attempted.
                if (allOrNone)
                    break;
            }
            // Runs after every item once at least two ids exist, so earlier transactions are
            // re-patched each time; with three successes, the patch after the second writes two
            // ids to two transactions, and the one after the third writes all three ids to all
            // three.
            if (createTransactionIds.size() > 1) {
                transactionPropertyUpdate(collectionId, transactions, pendingTransactions, createTransactionIds, locale, version, allOrNone);
            }
        }
        LOGGER.debug("-- << handleBulkTransactionCreation()");
    }

    /**
     * Process to handle a failed transaction; for all-or-none requests the
     * created transactions are reversed and the remaining ones marked failed.
     *
     * @param requestTransactions
     * @param collectionId
     * @param allOrNone
     * @param locale
     * @param version
     * @param transactionResponse
     * @param i
     */
    private void handleFailedTransaction(Map<String, List<Transaction>> requestTransactions, long collectionId, boolean allOrNone, String locale, String version,
            TransactionResponse transactionResponse, int i) {
        LOGGER.debug("Transaction reverse process.");
        List<Transaction> reqTransactions = requestTransactions.get("reqTransactions");
        List<Transaction> transactions = requestTransactions.get("transactions");
        List<Transaction> failedTransactions = requestTransactions.get("failedTransactions");
        List<Transaction> pendingTransactions = requestTransactions.get("pendingTransactions");
        List<Transaction> paymentPendingTransactions = requestTransactions.get("paymentPendingTransactions");
        List<Transaction> paymentFailedTransactions = requestTransactions.get("paymentFailedTransactions");

        // The failing response is sorted by its code; any code other than the two payment status
        // codes, including TRANSACTION_CREATED with a FAILED status, goes to failedTransactions.
        if (transactionResponse.getCode().equals(ResponseCode.PAYMENT_STATUS_PENDING)) {
            paymentPendingTransactions.add(transactionResponse.getTransaction());
        } else if (transactionResponse.getCode().equals(ResponseCode.INVALID_PAYMENT_STATUS)) {
            paymentFailedTransactions.add(transactionResponse.getTransaction());
        } else {
            failedTransactions.add(transactionResponse.getTransaction());
        }
        // Reversal runs once, at the first failure, covering everything created or pending before
        // it; the failing item itself is in neither list.
        if (allOrNone) {
            LOGGER.debug("All transaction reverse process.");
            // The transactions list and the pending list are reversed; the reversals are appended
            // to the transactions list.
            helper.handleReverseTransactions(collectionId, transactions, pendingTransactions, locale, version);
            // Items after index i were never attempted; they are added as they are, without a
            // FAILED status being set on them.
            failedTransactions.addAll(getRemainingTransactions(reqTransactions, i));
        }
    }

    /**
     * Create transaction for payment item.
     *
     * @param reqTransactions
     * @param collectionId
     * @param locale
     * @param version
     * @param transactionResponse
     * @param i
     * @return
     */
    private TransactionResponse createTransaction(List<Transaction> reqTransactions, long collectionId, String locale, String version, TransactionResponse transactionResponse, int i) {
        try {
            transactionResponse = helper.createTransaction(collectionId, reqTransactions.get(i), locale, version);
        } catch (PaymentServiceException exception) {
            LOGGER.debug("Exception in creating Transaction.");
            String responseMessage = messageSource.getMessage(exception.getErrorCode(), exception.getParameters(), null, LocaleUtils.toLocale(locale));
            transactionResponse.setCode(exception.getResponseCode());
            // The requested transaction itself is marked FAILED and given the error code and a
            // message resolved in the request's locale, so it can be reported in place of a saved
            // transaction.
            transactionResponse.setTransaction(reqTransactions.get(i).setStatus(TransactionEntity.Status.FAILED).setResponseCode(exception.getErrorCode()).setResponseMessage(responseMessage));
            LOGGER.error("Exception in creating Transaction", exception);
        }
        return transactionResponse;
    }

    /**
     * Transaction property update process.
     *
     * @param collectionId
     * @param transactions
     * @param pendingTransactions
     * @param createTransactionIds
     * @param locale
     * @param version
     * @param allOrNone
     */
    private void transactionPropertyUpdate(long collectionId, List<Transaction> transactions, List<Transaction> pendingTransactions, List<Long> createTransactionIds, String locale, String version,
            boolean allOrNone) {
        // Pending transactions are listed before successful ones, but every one receives the same
        // id list and flag.
        List<Transaction> createdTransaction = new ArrayList<Transaction>();
        if (pendingTransactions != null && !pendingTransactions.isEmpty()) {
            createdTransaction.addAll(pendingTransactions);
        }
        if (transactions != null && !transactions.isEmpty()) {
            createdTransaction.addAll(transactions);
        }
        for (Transaction transaction : createdTransaction) {
            Property sibilingProperty = new Property();
            sibilingProperty.setName("bulkSiblingTransaction");
            // The id list, in creation order and including this transaction's own id, is
            // serialized with CastUtil.toJSON, and the flag is stored as the string true or false.
            sibilingProperty.setValue(CastUtil.toJSON(createTransactionIds));
            Property allOrNoneProperty = new Property();
            allOrNoneProperty.setName("bulkSiblingTransactionAllOrNone");
            allOrNoneProperty.setValue(Boolean.toString(allOrNone));
            List<Property> properties = new ArrayList<Property>();
            properties.add(sibilingProperty);
            properties.add(allOrNoneProperty);
            // Each patch targets one transaction by id and carries only the two sibling
            // properties.
            TransactionRequest patchTransactionRequest = new TransactionRequest().setLocale(locale).setVersion(version).setCollectionId(collectionId).setId(transaction.getId())
                    .setTransaction(new Transaction().setProperties(properties));
            serviceAutoWires.patchTransactionService.process(patchTransactionRequest);
        }
    }

    /**
     * Get the remaining transactions from the request transactions.
     *
     * @param reqTransactions
     * @param idx
     * @return the remaining transactions.
     */
    private static List<Transaction> getRemainingTransactions(List<Transaction> reqTransactions, int idx) {
        LOGGER.debug("-- >> getRemainingTransactions()");
        List<Transaction> toRet = new ArrayList<Transaction>();
        // Returns the items after idx; for a list of four and idx 1 that is items 2 and 3, and for
        // the last index an empty list.
        for (int i = idx + 1; i < reqTransactions.size(); i++) {
            toRet.add(reqTransactions.get(i));
        }
        LOGGER.debug("-- << getRemainingTransactions()");
        return toRet;
    }

}
