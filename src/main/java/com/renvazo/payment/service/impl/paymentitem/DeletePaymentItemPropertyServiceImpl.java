/*
 * Removes one named property from a payment item. After auditing the request it checks the
 * collection, the caller's privilege profile and that profile's right to the item's payment. It
 * then drops the first property whose name matches, stamps updatedBy and saves the item. The
 * removal is made on the list held by the loaded entity before that entity is saved. Failures
 * other than ValidateException go to methodFallback through Hystrix.
 */
package com.renvazo.payment.service.impl.paymentitem;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.request.payment.PaymentItemPropertyRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.paymentitem.DeletePaymentItemPropertyService;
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
public class DeletePaymentItemPropertyServiceImpl extends CommonDependencies
        implements DeletePaymentItemPropertyService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeletePaymentItemPropertyServiceImpl.class);

    /**
     * Validators come from the per-collection property DeletePaymentItemPropertyValidator, with
     * DefaultConstraintValidator's class name passed along.
     */
    @Override
    public List<ValidatorComponent> getValidator(PaymentItemPropertyRequest request) {
        // get validators from properties
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(),
                "DeletePaymentItemPropertyValidator", DefaultConstraintValidator.class.getName());
    }

    /**
     * for deleting a payment item property
     * 
     * @param paymentItem
     * @param propName
     */
    private static void deleteProperty(PaymentItemEntity paymentItem, String propName) {
        // Scans in list order and removes only the first match, so a second property with the same
        // name stays. A null or empty list, or no match, throws PROP_NOT_FOUND with the requested
        // name. Matching is case-sensitive through String.equals.
        PaymentItemPropertyEntity toRemove = null;

        // find the property to remove
        List<PaymentItemPropertyEntity> loadedPayItemProps = paymentItem.getProperties();
        if (loadedPayItemProps != null && !loadedPayItemProps.isEmpty()) {

            for (PaymentItemPropertyEntity loadedProp : loadedPayItemProps) {
                if (loadedProp.getName().equals(propName)) {
                    toRemove = loadedProp;
                    break;
                }
            }
        }

        if (toRemove == null) {
            throw new PaymentServiceException(ResponseCode.PROP_NOT_FOUND, propName);
        } else {
            // Removes the matched object from the list returned by getProperties, so the change is
            // made on the loaded entity before it is saved.
            loadedPayItemProps.remove(toRemove);
        }
    }

    /**
     * to delete a payment item property
     * 
     * @param request
     * @return
     */
    @Override
    @Audit
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
    public PaymentItemResponse process(
            @AuditField(field = "Delete_PaymentItemPropertyRequest") PaymentItemPropertyRequest request) {
        LOGGER.debug(">> Delete Payment Item Property Service");
        long collectionId = request.getCollectionId();

        // audit the request
        Map<String, Object> fields = new HashMap<String, Object>();
        // Audit fields are recorded before any validation, so a request that later fails is still
        // audited.
        fields.put("UserId", getUserIdFromAuth());
        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Payment Item Property Delete");
        fields.put("PaymentItemId", request.getId());

        audit(fields);

        // collection validation
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);

        // getting requestors privilege profile
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);

        // get the payment Item
        PaymentItemEntity pi = getPaymentItem(request.getId());
        // The profile must be allowed on the item's parent payment, and this check runs before the
        // property list is touched.
        validateProfileIdForPaymentItem(pi.getPayment(), profile, pi.getId());

        deleteProperty(pi, request.getName());

        // User id wins over account id; if both are null, updatedBy keeps its previous value.
        // Example: a profile with userId null and accountId set stamps the account id.
        if (profile.getUserId() != null) {
            pi.setUpdatedBy(profile.getUserId());
        } else if (profile.getAccountId() != null) {
            pi.setUpdatedBy(profile.getAccountId());
        }

        // saving payment item into DB

        PaymentItemEntity paymentItem = paymentItemRepository.save(pi);

        LOGGER.debug("<< Delete Payment Item Property Service");
        // The returned item is mapped from the entity that save returns.
        return new PaymentItemResponse().setPaymentItem(paymentItemAssembler.toDto(paymentItem))
                .setCode(ResponseCode.PROP_DELETED);
    }
}
