/*
 * Fetches a single transaction by id and returns it as a DTO with TRANSACTION_FOUND. The
 * collection and caller profile are resolved first, then the transaction, then its payment item.
 * The profile is checked against that payment item before the transaction is converted. Unlike the
 * delete and patch services it has no audit step.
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
import com.renvazo.payment.service.transaction.FindTransactionService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FindTransactionServiceImpl extends CommonDependencies implements FindTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(FindTransactionServiceImpl.class);

    @Override
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
    public TransactionResponse process(TransactionRequest request) {
        LOGGER.debug(">> Find Transaction Service");
        long collectionId = request.getCollectionId();
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);
        TransactionEntity transaction = getTransaction(request.getId());
        // The payment item comes from the transaction's own reference, so access is judged by the
        // item the transaction belongs to, not by anything in the request.
        PaymentItemEntity paymentItem = getPaymentItem(transaction.getPaymentItem().getId());
        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());
        LOGGER.debug("<< Find Transaction Service");
        // The DTO is built from the entity loaded above; nothing is saved.
        return new TransactionResponse().setTransaction(transactionAssembler.toDto(transaction)).setCode(ResponseCode.TRANSACTION_FOUND);
    }

    /**
     * Validators for this request are looked up per collection under the key
     * FindTransactionValidator.
     */
    @Override
    public List<ValidatorComponent> getValidator(TransactionRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),"FindTransactionValidator",DefaultConstraintValidator.class.getName());
    }
}
