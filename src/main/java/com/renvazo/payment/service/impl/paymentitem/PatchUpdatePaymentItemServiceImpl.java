/*
 * Applies a partial update to an existing payment item. After auditing the request and passing the
 * collection, privilege-profile and payment checks, it copies each non-null field of the request
 * onto the loaded entity and merges properties by name. It then stamps updatedBy, saves, publishes
 * an updated event and returns the saved item. Fields left null in the request keep their stored
 * values, and properties are added or overwritten but never removed.
 */
package com.renvazo.payment.service.impl.paymentitem;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.event.PaymentItemEvent;
import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.paymentitem.PatchUpdatePaymentItemService;
import com.renvazo.payment.validation.paymentitem.PatchUpdatePaymentItemValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Just to update a payment item
 */
@Service
public class PatchUpdatePaymentItemServiceImpl extends CommonDependencies implements PatchUpdatePaymentItemService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PatchUpdatePaymentItemServiceImpl.class);

    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
            ValidateException.class })
    public PaymentItemResponse process(@AuditField(field = "Update_PaymentItemRequest") PaymentItemRequest request) {
        LOGGER.debug(">> Update Payment Item Service");
        long collectionId = request.getCollectionId();
        // The same user id is used for the audit record and for updatedBy.
        String userId = getUserIdFromAuth();

        // audit the request
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("UserId", userId);
        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Payment Item Update");
        fields.put("PaymentItemId", request.getId());

        // Audit is written before validation, so failed updates are recorded as well.
        audit(fields);

        // collection validation
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);

        // getting requestors privilege profile
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);

        // get the payment Item
        PaymentItemEntity item = getPaymentItem(request.getId());
        validateProfileIdForPaymentItem(item.getPayment(), profile, item.getId());

        // The request DTO is mapped to a separate entity that only carries the fields to change;
        // the loaded item is the one mutated and saved.
        doPatchUpdate(paymentItemAssembler.toEntity(request.getPaymentItem()), item);
        item.setUpdatedBy(userId);

        PaymentItemEntity paymentItem = paymentItemRepository.save(item);
        LOGGER.debug("<< Update Payment Item Service");

        // publish payment item event
        paymentEventServiceExt.publishPaymentItemEvent(PaymentItemEvent.Events.PAYMENTITEM_UPDATED, collectionId,
                paymentItemAssembler.toDto(item));

        // The event is built from the mutated loaded entity, while this response is mapped from
        // the entity that save returns.
        return new PaymentItemResponse().setPaymentItem(paymentItemAssembler.toDto(paymentItem))
                .setCode(ResponseCode.PAYMENTITEM_UPDATED);
    }

    /**
     * Only value, currency code and properties can change, and a null value or currency code means
     * leave it as is. Example: a request with value 50 and currency null changes only the value.
     */
    private static void doPatchUpdate(PaymentItemEntity paymentItem, PaymentItemEntity loadedPaymentItem) {
        LOGGER.debug("-- >> doPatchUpdate()");
        // update value
        if (paymentItem.getValue() != null) {
            loadedPaymentItem.setValue(paymentItem.getValue());
        }

        // update currency code
        if (paymentItem.getCurrencyCode() != null) {
            loadedPaymentItem.setCurrencyCode(paymentItem.getCurrencyCode());
        }

        // Gives the loaded item an empty list so new properties can be appended to it below.
        if (loadedPaymentItem.getProperties() == null) {
            loadedPaymentItem.setProperties(new ArrayList<PaymentItemPropertyEntity>());
        }

        // A null or empty property list in the request leaves the stored properties untouched, so
        // this patch cannot clear them.
        if (paymentItem.getProperties() != null && !paymentItem.getProperties().isEmpty()) {
            updatePaymentItemProperties(loadedPaymentItem, paymentItem.getProperties(),
                    loadedPaymentItem.getProperties());
        }

        LOGGER.debug("-- << doPatchUpdate()");
    }

    /**
     * Merges by name: for loaded {a=1, b=2} and request {b=5, c=7} the result is {a=1, b=5, c=7}.
     * Names match case-sensitively with String.equals.
     */
    private static void updatePaymentItemProperties(PaymentItemEntity paymentItem,
            List<PaymentItemPropertyEntity> reqProps, List<PaymentItemPropertyEntity> loadedProps) {
        LOGGER.debug("-- >> updatePaymentItemProperties()");

        for (PaymentItemPropertyEntity reqProp : reqProps) {
            // Each request property is pointed at the loaded item before matching, so one that
            // gets appended belongs to that item.
            reqProp.setPaymentItem(paymentItem);

            boolean isUpdated = false;
            for (PaymentItemPropertyEntity loadedProp : loadedProps) {
                // The first loaded property with the same name takes the new value; in that case
                // the request entity itself is not kept.
                if (loadedProp.getName().equals(reqProp.getName())) {
                    loadedProp.setValue(reqProp.getValue());
                    isUpdated = true;
                    break;
                }
            }

            // Unmatched names are appended. Later request entries scan the grown list, so a name
            // repeated in the request is added once and then updated. Example: request [c=7, c=9]
            // leaves a single c=9.
            if (!isUpdated) {
                loadedProps.add(reqProp);
            }
        }

        LOGGER.debug("-- << updatePaymentItemProperties()");
    }

    /**
     * Validators are read per collection under PatchUpdatePaymentItemValidator, passing
     * PatchUpdatePaymentItemValidator's class name.
     */
    @Override
    public List<ValidatorComponent> getValidator(PaymentItemRequest request) {
        // get validators from properties
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "PatchUpdatePaymentItemValidator",
                PatchUpdatePaymentItemValidator.class.getName());
    }
}
