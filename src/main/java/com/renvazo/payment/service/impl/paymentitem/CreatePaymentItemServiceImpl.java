/*
 * Creates a payment item under a payment of a given collection. It loads the collection, resolves
 * the payment through the inherited auth check and rejects inactive payments. It then stores the
 * item tied to the payment's first provider and the current user, audits, publishes a created
 * event and returns the saved item. An exception thrown before the save stores nothing. Hystrix
 * sends failures other than ValidateException to methodFallback.
 */
package com.renvazo.payment.service.impl.paymentitem;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.event.PaymentItemEvent;
import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.paymentitem.CreatePaymentItemService;
import com.renvazo.payment.validation.paymentitem.CreatePaymentItemValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CreatePaymentItemServiceImpl extends CommonDependencies implements CreatePaymentItemService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreatePaymentItemServiceImpl.class);

    /**
     * Validators are configured per collection under the CreatePaymentItemValidator key, and
     * CreatePaymentItemValidator's class name is passed along with the key to the lookup.
     */
    @Override
    public List<ValidatorComponent> getValidator(PaymentItemRequest request) {
        // get validators from properties
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "CreatePaymentItemValidator",
                CreatePaymentItemValidator.class.getName());
    }

    /**
     * to create a payment item
     * 
     * @param request
     * @return
     */
    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
    public PaymentItemResponse process(@AuditField(field = "Create_PaymentItemRequest") PaymentItemRequest request) {
        LOGGER.debug(">> Create Payment Item Service");
        long collectionId = request.getCollectionId();

        // collection validation
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);

        // payment item from the request
        PaymentItem paymentItemDTO = request.getPaymentItem();
        // The payment id comes from the item DTO, not from the request itself, and is reused later
        // in the audit fields.
        Long paymentId = paymentItemDTO.getPaymentId();

        // get the payment
        PaymentEntity payment = doAuthCheckAndGetPayment(loadedCollection, paymentId);

        // Only INACTIVE is rejected here; every other status lets the item be created, and the
        // error carries the payment id.
        if (PaymentEntity.Status.INACTIVE.equals(payment.getStatus())) {
            throw new PaymentServiceException(ResponseCode.INVALID_PAYMENT_STATUS, payment.getId());
        }

        // always get the first element in the list of providers.
        List<PaymentProviderEntity> providers = payment.getProviders();
        // This user id fills both createdBy and updatedBy on the new entity and is also written to
        // the audit fields.
        String userId = authHelper.getUserId().toString();

        // Assumes the payment has at least one provider; only the first provider's id is stored on
        // the item, whatever the list holds after it.
        PaymentItemEntity reqPaymentItem = paymentItemAssembler.toEntity(paymentItemDTO)
                .setProviderId(providers.get(0).getId()).setPayment(payment).setCreatedBy(userId).setUpdatedBy(userId);

        // saving payment item into DB
        PaymentItemEntity paymentItem = paymentItemRepository.save(reqPaymentItem);

        // audit
        Map<String, Object> fields = new HashMap<String, Object>();
        // This audit call is reached only after the save returns, so a request that fails
        // validation, the status check or the save is not recorded by it. The item id comes from
        // the saved entity.
        fields.put("UserId", userId);
        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Payment Item Create");
        fields.put("PaymentId", paymentId);
        fields.put("PaymentItemId", paymentItem.getId());

        audit(fields);
        LOGGER.debug("<< Create Payment Item Service");

        // publish payment item event
        paymentEventServiceExt.publishPaymentItemEvent(PaymentItemEvent.Events.PAYMENTITEM_CREATED, collectionId,
                paymentItemAssembler.toDto(reqPaymentItem));

        // The response is mapped from the entity that save returns, which carries the stored id.
        return new PaymentItemResponse().setPaymentItem(paymentItemAssembler.toDto(paymentItem))
                .setCode(ResponseCode.PAYMENTITEM_CREATED);

    }

}
