/*
 * Lists one page of the payment items under a payment. It validates the collection, resolves the
 * payment through the inherited auth check and queries the repository with a page built from the
 * request. Items are mapped to DTOs in the order the repository returns them. It writes nothing
 * and records no audit; Hystrix failures other than ValidateException go to methodFallback.
 */
package com.renvazo.payment.service.impl.paymentitem;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.PaymentItemsResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.paymentitem.FindAllPaymentItemService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class FindAllPaymentItemServiceImpl extends CommonDependencies implements FindAllPaymentItemService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindAllPaymentItemServiceImpl.class);

	/**
	 * Validators are read per collection under FindAllPaymentItemValidator, with
	 * DefaultConstraintValidator's class name supplied.
	 */
	@Override
	public List<ValidatorComponent> getValidator(FindAllRequest request) {
		// get validators from properties
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "FindAllPaymentItemValidator",
				DefaultConstraintValidator.class.getName());
	}

	/**
	 * to fetch all payment items for a payment id
	 * 
	 * @param request
	 * @return
	 */
	@Override
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	public PaymentItemsResponse process(FindAllRequest request) {
		LOGGER.debug(">> Find All Payment Item Service");
		long collectionId = request.getCollectionId();

		// collection validation
		CollectionEntity collection = validateAndGetCollection(collectionId);

		PaymentEntity payment = doAuthCheckAndGetPayment(collection, request.getPaymentId());
		ArrayList<PaymentItem> paymentItemsDTO = null;
		// The request's page is 1-based while PageRequest is 0-based: page 1 with size 20 asks for
		// items 0 to 19, and page 3 for items 40 to 59. PageRequest.of throws
		// IllegalArgumentException for a negative page index or a size below 1, so a request page
		// of 0 fails here.
		int page = request.getPage() - 1;
		int size = request.getSize();

		Pageable pageable = PageRequest.of(page, size);

		// getting all payment items for a payment id
		Iterable<PaymentItemEntity> paymentItemPage = paymentItemRepository.findAllByPayment(payment, pageable);
		PaymentItemsResponse toRet = null;
		// If the repository returns null, toRet stays null and the method returns null.
		if (paymentItemPage != null) {
			List<PaymentItemEntity> paymentItemEntities = getListFromIterator(paymentItemPage.iterator());
			if (paymentItemEntities.isEmpty()) {
				// An empty page, including a page past the last item, gets NO_PAYMENTITEMS_FOUND
				// and no item list.
				toRet = new PaymentItemsResponse().setCode(ResponseCode.NO_PAYMENTITEMS_FOUND);
			} else {
				paymentItemsDTO = new ArrayList<>();
				for (PaymentItemEntity paymentItem : paymentItemEntities) {
					paymentItemsDTO.add(paymentItemAssembler.toDto(paymentItem));
				}
				toRet = new PaymentItemsResponse().setPaymentItems(paymentItemsDTO)
						.setCode(ResponseCode.PAYMENTITEM_FOUND);
			}
		}

		LOGGER.debug("<< Find All Payment Item Service");
		return toRet;
	}
}
