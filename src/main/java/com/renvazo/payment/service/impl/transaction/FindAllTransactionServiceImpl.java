/*
 * Lists one page of the transactions that belong to a payment item. process resolves the
 * collection and profile, loads the payment item named in the request, and checks the profile
 * against it before any query runs. It then builds a JPA Specification from the payment item and
 * the request's filter string, fetches the requested page and maps each entity to a DTO. An empty
 * page yields NO_TRANSACTIONS_FOUND with no list; otherwise the list comes back with
 * TRANSACTION_FOUND.
 */
package com.renvazo.payment.service.impl.transaction;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.criteria.transaction.TransactionSpecificationBuilderImpl;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.transaction.FindAllTransactionService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class FindAllTransactionServiceImpl extends CommonDependencies implements FindAllTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(FindAllTransactionServiceImpl.class);

    @Override
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {ValidateException.class})
    public TransactionsResponse process(FindAllRequest request) {
        LOGGER.debug(">> Find All Transaction Service");
        long collectionId = request.getCollectionId();
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);
        PaymentItemEntity pi = getPaymentItem(request.getPaymentItemId());
        validateProfileIdForPaymentItem(pi.getPayment(), profile, pi.getId());
        TransactionsResponse toRet = null;
        ArrayList<Transaction> transactionsDTO = null;
        Iterable<TransactionEntity> transactionPage = null;

        // Requests number pages from 1 while PageRequest counts from 0, so page 1 becomes index 0
        // and page 3 becomes index 2. A request page of 0 gives -1, and PageRequest.of rejects a
        // negative page, or a size below 1, with IllegalArgumentException.
        int page = request.getPage() - 1;
        int size = request.getSize();
        Pageable pageable = PageRequest.of(page, size);
        // The builder starts from a paymentItem criterion with ':' and the loaded entity, and the
        // request's filter string is passed unchanged to getSpecification.
        TransactionSpecificationBuilderImpl specBuilder = new TransactionSpecificationBuilderImpl().
                with("paymentItem", ":", pi);
        String filter = request.getFilter();


        Specification<TransactionEntity> transactionSpecifications = specBuilder.getSpecification(filter);


        transactionPage = transactionRepository.findAll(transactionSpecifications, pageable);

        // If the repository returned null, toRet stays null and the method returns null rather
        // than a response with a code.
        if (transactionPage != null) {
            // Only the current page's content is mapped; page totals from the repository are not
            // carried into the response.
            List<TransactionEntity> transactionEntities = getListFromIterator(transactionPage.iterator());

            if (transactionEntities.isEmpty()) {
                toRet = new TransactionsResponse().setCode(ResponseCode.NO_TRANSACTIONS_FOUND);
            } else {
                transactionsDTO = new ArrayList<>();
                for (TransactionEntity transaction : transactionEntities) {
                    transactionsDTO.add(transactionAssembler.toDto(transaction));
                }
                toRet = new TransactionsResponse().setTransactions(transactionsDTO).setCode(ResponseCode.TRANSACTION_FOUND);
            }
        }
        LOGGER.debug("<< Find All Transaction Service");
        return toRet;
    }

    @Override
    public List<ValidatorComponent> getValidator(FindAllRequest request) {
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),"FindAllTransactionValidator",DefaultConstraintValidator.class.getName());
    }
}
