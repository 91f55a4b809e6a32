/*
 * Deletes a whole transaction after checking that the caller may act on it. process resolves the
 * collection and profile, loads the transaction and, through it, its payment item, and writes an
 * audit entry. It then validates the profile against that payment item and deletes the entity
 * through transactionRepository. The response carries only TRANSACTION_DELETED and no transaction
 * body, since the record is gone.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.transaction.DeleteTransactionService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DeleteTransactionServiceImpl extends CommonDependencies implements DeleteTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteTransactionServiceImpl.class);

    /**
     * ValidateException bypasses the Hystrix fallback and reaches the caller unchanged; other
     * exceptions count against the shared payment-key command and can route to methodFallback.
     */
    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
    public TransactionResponse process(@AuditField(field = "Delete_TransactionRequest") TransactionRequest request) {
        LOGGER.debug(">> Delete Transaction Service");
        long collectionId = request.getCollectionId();
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);
        long id = request.getId();
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);
        TransactionEntity transaction = getTransaction(id);
        // The payment item id is taken from the loaded transaction, not from the request, so the
        // ownership check follows the item the transaction actually belongs to.
        PaymentItemEntity paymentItem = getPaymentItem(transaction.getPaymentItem().getId());
        Map<String, Object> fields = new HashMap<>();
        fields.put("UserId", getUserIdFromAuth());


        fields.put("CollectionId", request.getCollectionId());
        fields.put("ActionName", "Transaction Delete");
        fields.put("PaymentItemId", paymentItem.getId());
        fields.put("TransacionId", transaction.getId());
        // The audit runs before the ownership check, so an entry is written even for requests that
        // the check then rejects.
        CommonDependencies.audit(fields);




        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());
        // Reached only after validateProfileIdForPaymentItem has returned.
        transactionRepository.delete(transaction);
        LOGGER.debug("<< Delete Transaction Service");
        return new TransactionResponse().setCode(ResponseCode.TRANSACTION_DELETED);
    }

    /**
     * Uses the same per-collection validator lookup as the other transaction services, here under
     * the key DeleteTransactionValidator.
     */
    @Override
    public List<ValidatorComponent> getValidator(TransactionRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),"DeleteTransactionValidator",DefaultConstraintValidator.class.getName());
    }
}
