/*
 * Removes one named property from a stored transaction. process resolves the collection and the
 * caller's profile, loads the transaction and its payment item, and writes an audit entry. It then
 * checks that the profile may act on that payment item, and only after that drops the property
 * through deleteProperty and saves the transaction. The saved entity is converted back to a DTO,
 * so the response shows the transaction as it stands after the removal.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;
import com.renvazo.payment.model.request.payment.TransactionPropertyRequest;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.transaction.DeleteTransactionPropertyService;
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
public class DeleteTransactionPropertyServiceImpl extends CommonDependencies implements DeleteTransactionPropertyService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteTransactionPropertyServiceImpl.class);

    /**
     * Validators come from validatorsUtil for the request's collection, under the key
     * DeleteTransactionPropertyValidator, with DefaultConstraintValidator's class name as the
     * third argument.
     */
    @Override
    public List<ValidatorComponent> getValidator(TransactionPropertyRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),"DeleteTransactionPropertyValidator",DefaultConstraintValidator.class.getName());
    }

    /**
     * Matches by exact, case-sensitive name and removes only the first match, so a second property
     * with the same name stays. A null or empty property list is treated like no match and ends in
     * PROP_NOT_FOUND carrying the requested name.
     */
    private static void deleteProperty(TransactionEntity transaction, String propName) {
        TransactionPropertyEntity toRemove = null;
        List<TransactionPropertyEntity> loadedTransProps = transaction.getProperties();
        if (loadedTransProps != null && !loadedTransProps.isEmpty()) {
            for (TransactionPropertyEntity loadedProp : loadedTransProps) {
                if (loadedProp.getName().equals(propName)) {
                    toRemove = loadedProp;
                    break;
                }
            }
        }
        if(toRemove == null){
            throw new PaymentServiceException(ResponseCode.PROP_NOT_FOUND,propName);
        }
        // toRemove is non-null here, so the list was non-null and held it; the removal changes the
        // entity's own list, which the caller then saves.
        loadedTransProps.remove(toRemove);
    }

    /**
     * ValidateException is listed in ignoreExceptions, so Hystrix rethrows it to the caller
     * instead of counting it as a command failure or routing it to methodFallback.
     */
    @Override
     @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
    public TransactionResponse process(@AuditField(field = "Delete_TransactionPropertyRequest") TransactionPropertyRequest request) {
        LOGGER.debug(">> Delete Transaction Property Service");
        long collectionId = request.getCollectionId();
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);
        TransactionEntity transaction = getTransaction(request.getId());
        PaymentItemEntity paymentItem = getPaymentItem(transaction.getPaymentItem().getId());
        Map<String, Object> fields = new HashMap<>();
        fields.put("UserId", getUserIdFromAuth());


        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Transaction Property Delete");
        fields.put("PaymentItemId", paymentItem.getId());
        fields.put("TransacionId", transaction.getId());
        // The audit call comes before the ownership check below, so it also runs for requests that
        // validateProfileIdForPaymentItem goes on to reject.
        CommonDependencies.audit(fields);




        // Placed ahead of deleteProperty and save, so nothing is removed or persisted until this
        // check has completed.
        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());
        deleteProperty(transaction, request.getName());
        TransactionEntity savedTransaction = transactionRepository.save(transaction);
        LOGGER.debug("<< Delete Transaction Property Service");
        return new TransactionResponse().setTransaction(transactionAssembler.toDto(savedTransaction)).setCode(ResponseCode.PROP_DELETED);
    }
}
