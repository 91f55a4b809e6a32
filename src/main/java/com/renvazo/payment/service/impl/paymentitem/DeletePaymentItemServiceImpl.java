/*
 * Deletes a payment item together with its transaction records. After auditing the request it
 * validates the collection, gets the caller's privilege profile, checks that profile against the
 * item's payment and hands the item to the payment utility for removal. @Transactional runs the
 * method in one Spring transaction, so a runtime exception rolls it back. The response carries
 * only a code, with no item data.
 */
package com.renvazo.payment.service.impl.paymentitem;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.paymentitem.DeletePaymentItemService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeletePaymentItemServiceImpl extends CommonDependencies implements DeletePaymentItemService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeletePaymentItemServiceImpl.class);

    /**
     * for deleting a payment item along with the available transaction records
     * 
     * @param request
     * @return
     */
    @Override
    @Audit
    @Transactional
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
    public PaymentItemResponse process(@AuditField(field = "Delete_PaymentItemRequest") PaymentItemRequest request) {
        LOGGER.debug(">> Delete Payment Item Service");
        long collectionId = request.getCollectionId();

        // audit the request
        Map<String, Object> fields = new HashMap<String, Object>();
        // The request is audited up front, so requests rejected by the checks below are recorded
        // too.
        fields.put("UserId", getUserIdFromAuth());
        fields.put("CollectionId", collectionId);
        fields.put("ActionName", "Payment Item Delete");
        fields.put("PaymentItemId", request.getId());

        audit(fields);

        // collection validation
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);

        // getting requestors privilege profile
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);

        // get the payment Item
        PaymentItemEntity paymentItem = getPaymentItem(request.getId());
        // The lookup and this ownership check both come before the delete, so an item the profile
        // may not touch is not removed.
        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());

        // Removal of the transaction records and the item is delegated to this call, and the
        // entity is not used after it.
        paymentUtil.deleteTransactionAndPaymentItem(paymentItem);

        LOGGER.debug("<< Delete Payment Item Service");
        return new PaymentItemResponse().setCode(ResponseCode.PAYMENTITEM_DELETED);
    }

    /**
     * Validators are looked up per collection under DeletePaymentItemValidator, with
     * DefaultConstraintValidator's class name supplied.
     */
    @Override
    public List<ValidatorComponent> getValidator(PaymentItemRequest request) {
        // get validators from properties
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "DeletePaymentItemValidator",
                DefaultConstraintValidator.class.getName());
    }
}
