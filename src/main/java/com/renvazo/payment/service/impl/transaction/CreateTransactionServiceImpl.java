/*
 * Creates and stores one transaction for a payment item. process checks the caller's profile
 * against the item's payment and sends the transaction to the payment processor through
 * TransactionHandler. It then maps the processor's response code to a stored status, saves the
 * transaction, publishes a TRANSACTION_CREATED event and writes an audit entry. The returned code
 * is TRANSACTION_CREATED whatever the stored status, so callers such as the bulk service read the
 * transaction status to tell success from failure.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.event.TransactionEvent;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.PaymentProcessorResponse;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.transaction.CreateTransactionService;
import com.renvazo.payment.validation.transaction.CreateTransactionValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <b>CreateTransactionServiceImpl</b> - ServiceImpl class is used to perform
 * creating a transaction.
 *
 */
@Service
public class CreateTransactionServiceImpl extends CommonDependencies implements CreateTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreateTransactionServiceImpl.class);

    @Autowired
    private TransactionHandler transHandler;

    @Override
    public List<ValidatorComponent> getValidator(TransactionRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "CreateTransactionValidator",
                CreateTransactionValidator.class.getName());
    }

    /**
     * Hystrix runs this under the payment-key command and does not fall back to methodFallback for
     * ValidateException, which propagates to the caller.
     */
    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = ValidateException.class)
    public TransactionResponse process(@AuditField(field = "Create_TransactionRequest") final TransactionRequest request) {
        LOGGER.debug(">> Create Transaction Service");
        Transaction reqTransactionDTO = request.getTransaction();
        long collectionId = request.getCollectionId();
        PaymentItemEntity item = getPaymentItem(reqTransactionDTO.getPaymentItemId());
        PaymentEntity payment = paymentUtil.getPaymentByProvider(collectionId, item);
        // Collection and profile checks run before the processor is called, so a rejected caller
        // causes no processor request and no stored transaction.
        validateProfileIdForPaymentItem(payment, checkPrevilegeAndGetProfileId(validateAndGetCollection(collectionId)), item.getId(), true, true);
        String userId = getUserIdFromAuth();
        // The creating user comes from the authentication context, not the request body, and is
        // copied into the DTO before the entity is built.
        reqTransactionDTO.setCreatedBy(userId);
        PaymentProviderEntity provider = getPaymentProvider(item, payment);
        PaymentProcessorResponse processorResponse = transHandler.getProcessorResponse(reqTransactionDTO, item, payment, provider, request.getLocale());
        TransactionResponse response = new TransactionResponse();
        // processorResponse may be null, in which case no processor data is copied onto the
        // response or the DTO.
        if (processorResponse != null)
            TransactionHandler.setProperties(reqTransactionDTO, processorResponse, response);
        reqTransactionDTO.setResponseCode(response.getResponseCode()).setResponseMessage(response.getResponseMessage());
        TransactionEntity reqTransactionEntity = transactionAssembler.toEntity(reqTransactionDTO).setPaymentItem(item);
        // The comparison ignores case and is false for a null code, so only NONE gives SUCCESS and
        // only PENDING gives PENDING; any other code, or none at all, stores FAILED.
        if ("NONE".equalsIgnoreCase(response.getResponseCode())) {
            reqTransactionEntity.setStatus(TransactionEntity.Status.SUCCESS);
        } else if ("PENDING".equalsIgnoreCase(response.getResponseCode())) {
            reqTransactionEntity.setStatus(TransactionEntity.Status.PENDING);
        } else {
            reqTransactionEntity.setStatus(TransactionEntity.Status.FAILED);
        }
        // Saved before the event is published, so the event and the response carry the stored id
        // and state.
        TransactionEntity savedTransaction = transactionRepository.save(reqTransactionEntity);
        paymentEventServiceExt.publishTransactionEvent(TransactionEvent.Events.TRANSACTION_CREATED, collectionId, transactionAssembler.toDto(savedTransaction));
        response.setTransaction(transactionAssembler.toDto(savedTransaction)).setCode(ResponseCode.TRANSACTION_CREATED);
        final Map<String, Object> fields = new HashMap<>();
        fields.put("UserId", userId);
        fields.put("CollectionId", request.getCollectionId());
        fields.put("ActionName", "Transaction Create");
        fields.put("PaymentId", payment.getId());
        fields.put("PaymentItemId", item.getId());
        fields.put("TransacionId", savedTransaction.getId());
        // The audit entry is written only after the save succeeds, and it records the saved
        // transaction's id.
        audit(fields);
        LOGGER.debug("<< Create Transaction Service");
        return response;
    }
}
