/*
 * Fetches one payment item by id for a caller who passes the collection, privilege-profile and
 * payment-level checks, and returns it mapped to a DTO. It changes nothing and writes no audit.
 * Failures other than ValidateException are routed to methodFallback by Hystrix.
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
import com.renvazo.payment.service.paymentitem.FindPaymentItemService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FindPaymentItemServiceImpl extends CommonDependencies implements FindPaymentItemService {
    private static final Logger LOGGER = LoggerFactory.getLogger(FindPaymentItemServiceImpl.class);

    /**
     * to find a payment item based on the requester privileges
     * 
     * @param request
     * @return
     */
    @Override
    @HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
    public PaymentItemResponse process(PaymentItemRequest request) {
        LOGGER.debug(">> Find Payment Item Service");
        long collectionId = request.getCollectionId();

        // collection validation
        CollectionEntity loadedCollection = validateAndGetCollection(collectionId);

        // getting requestors privilege profile
        ProfileInfo profile = checkPrevilegeAndGetProfileId(loadedCollection);

        // The item is loaded by id alone, and access is then decided on its parent payment against
        // the profile, so the item must be found before the check can run.
        PaymentItemEntity paymentItem = getPaymentItem(request.getId());
        validateProfileIdForPaymentItem(paymentItem.getPayment(), profile, paymentItem.getId());

        LOGGER.debug("<< Find Payment Item Service");
        return new PaymentItemResponse().setPaymentItem(paymentItemAssembler.toDto(paymentItem))
                .setCode(ResponseCode.PAYMENTITEM_FOUND);
    }

    /**
     * The validator list is looked up per collection under FindPaymentItemValidator, with
     * DefaultConstraintValidator's class name supplied.
     */
    @Override
    public List<ValidatorComponent> getValidator(PaymentItemRequest request) {
        // get validators from properties
        return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "FindPaymentItemValidator",
                DefaultConstraintValidator.class.getName());
    }
}
