/*
 * Lists a collection's payments one page at a time. process builds a specification that always
 * restricts results to the collection. doAuthCheckAndGetFilter then adds a profile restriction
 * based on the caller's role and decides whether the client's filter string is used. The
 * repository is queried with that specification and page. A page with content is turned into the
 * response by specificationUtil; an empty or null page gives NO_PAYMENTS_FOUND.
 */
package com.renvazo.payment.service.impl.payment;

import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.criteria.payment.PaymentSpecificationBuilderImpl;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.payment.FindAllPaymentService;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for getting list of payments based on the filter from collection.
 */
@Service
public class FindAllPaymentServiceImpl extends CommonDependencies implements FindAllPaymentService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindAllPaymentServiceImpl.class);

	/**
	 * Entity field name that ties every query to the requested collection.
	 */
	public static final String COLLECTION_ID_FIELD_NAME = "collectionId";

	/**
	 * To create the validator chain for find all payment request
	 */
	@Override
	public List<ValidatorComponent> getValidator(FindAllRequest request) {
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), "FindAllPaymentValidator", 
				DefaultConstraintValidator.class.getName());
	}

	@Override
	public PaymentsResponse process(FindAllRequest request) {
		LOGGER.debug(">> Find All Payment Service");
		long collectionId = request.getCollectionId();
		CollectionEntity collection = validateAndGetCollection(collectionId);
		Page<PaymentEntity> paymentable =  null;
		// Request pages count from 1 but PageRequest counts from 0, so page 1 becomes 0. Page 0
		// becomes -1, and PageRequest.of rejects that with IllegalArgumentException, as it does
		// for a size below 1.
		int page = request.getPage()-1;
		int size = request.getSize();
		String filter = null;
		Pageable pageable = PageRequest.of(page, size);
		PaymentSpecificationBuilderImpl specBuilder = new PaymentSpecificationBuilderImpl().with(COLLECTION_ID_FIELD_NAME,":", collectionId);
		// Returns null for guests, registered users and account buyers, so their own filter text
		// is never applied.
		filter = doAuthCheckAndGetFilter(request, collectionId, collection, filter, specBuilder);
		PaymentsResponse toRet = null;
		Specification<PaymentEntity> paymentSpecifications = specBuilder.getSpecification(filter);
		paymentable = paymentRepository.findAll(paymentSpecifications, pageable);
		if(paymentable != null && paymentable.hasContent()) {
			toRet = specificationUtil.getListOfPayments(collectionId, paymentable, filter);
		} else {
			toRet = new PaymentsResponse().setCode(ResponseCode.NO_PAYMENTS_FOUND);
		}
		LOGGER.debug("<< Find All Payment Service");
		return toRet;
	}

	private String doAuthCheckAndGetFilter(FindAllRequest request, long collectionId, CollectionEntity collection,
			String filter, PaymentSpecificationBuilderImpl specBuilder) {
		LOGGER.debug("-- >> doAuthCheck()");
		// Admins skip every role check and may narrow by userId, accountId and filter. A buyer
		// admin is restricted to the account from its token. Guests, registered users and account
		// buyers are restricted to their own user id.
		boolean isAdmin = authHelper.isAdmin(collectionId);
		boolean isRegUser = false;
		boolean isGuestUser = false;
		boolean isAccountBuyer = false;
		boolean isAccountBuyerAdmin = false;
		if(!isAdmin) {
			isAccountBuyerAdmin = authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER_ADMIN", "payment", collectionId);
			// For a buyer admin the three user flags stay false, so it also goes through the else
			// branch below: the request's userId or accountId and the filter are applied on top of
			// the token's account.
			if(isAccountBuyerAdmin) {
				JSONObject json = authHelper.getRoleAttributes("ROLE_ACCOUNT_BUYER_ADMIN", 
						collection.getBusinessId(), collectionId);
				getSpecBuilderForProfile(specBuilder, json.getString("accountId"), ProfileInfo.ProfileType.ACCOUNT);
			} else {
				isRegUser = authHelper.hasRoleForServiceAndCollection("ROLE_REG_USER", "payment", collectionId);
				isGuestUser = authHelper.hasRoleForServiceAndCollection(authProps.getGuestUserRoleName(), "payment", collectionId);
				isAccountBuyer = authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER", "payment", collectionId);
			}
		}
		if(isGuestUser || isRegUser || isAccountBuyer) {
			getSpecBuilderForProfile(specBuilder, authHelper.getUserId().toString(), ProfileInfo.ProfileType.USER);
		} else {
			// Giving both ids is refused; giving neither adds no profile restriction, so the whole
			// collection is searched.
			if(request.getUserId() != null && request.getAccountId() != null) {
				throw new PaymentServiceException(ResponseCode.PAYMENT_USERID_OR_ACCOUNTID_REQUIRED, collectionId);
			}
			if(request.getUserId() != null) {
				getSpecBuilderForProfile(specBuilder, request.getUserId(), ProfileInfo.ProfileType.USER);
			} else if(request.getAccountId() != null) {
				getSpecBuilderForProfile(specBuilder, request.getAccountId(), ProfileInfo.ProfileType.ACCOUNT);
			}
			filter = request.getFilter();
		}
		LOGGER.debug("-- << doAuthCheck()");
		return filter;
	}

	/**
	 * Adds two ":" criteria, one on profileId and one on profileType, so that an id is matched
	 * only against profiles of the given type.
	 */
	private static void getSpecBuilderForProfile(PaymentSpecificationBuilderImpl specBuilder, String profileId, ProfileInfo.ProfileType profileType) {
		specBuilder.with("profileId",":", profileId);
		specBuilder.with("profileType", ":", profileType);
	}

}
