/*
 * Shared lookup and guard helpers for payment services. Each fetch method loads an entity through
 * an inherited repository and either returns it or throws PaymentServiceException with a specific
 * ResponseCode when it is absent or in a disallowed state. Access control runs as a chain.
 * doAuthCheckAndGetPayment loads the payment, checkPrevilegeAndGetProfileId turns the caller's
 * roles on the collection into a ProfileInfo holding an account id and/or user id, and
 * validateProfileIdForPaymentItem compares the id that matches the payment's profile type with the
 * payment's owner.
 */
package com.renvazo.payment.service.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.event.PaymentEvent;
import com.renvazo.payment.model.request.payment.PaymentRequest;

import java.util.List;
import java.util.Optional;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is used to declare all the common methods needed for services.
 *
 */
@Component
@SuppressWarnings("rawtypes")
public class CommonDependencies extends CommonDependenciesExt {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonDependencies.class);

	/**
	 * Merges reqProps into loadedProps in place: a request property whose name matches a loaded
	 * one overwrites the value of the first match, otherwise it is appended. Example: loaded [a=1]
	 * with request [a=2, b=3] gives [a=2, b=3]. If two request entries share a new name, the first
	 * is appended and the second then matches it and overwrites its value. loadedProps must be
	 * mutable.
	 */
	@JsonIgnore
	public static void updateProperties(List<Property> reqProps, List<Property> loadedProps) {
		LOGGER.debug("-- >> updateProperties()");
		for (Property reqProp : reqProps) {
			boolean isUpdated = false;
			for (Property loadedProp : loadedProps) {
				if (loadedProp.getName().equals(reqProp.getName())) {
					loadedProp.setValue(reqProp.getValue());
					isUpdated = true;
					break;
				}
			}
			if (!isUpdated) {
				LOGGER.debug("Update Bulk properties.");
				loadedProps.add(reqProp);
			}
		}
		LOGGER.debug("-- << updateProperties()");
	}

	/**
	 * A businessId of 0 makes validateCollection look the collection up by id alone, with no
	 * business scope. A null collectionId fails when it is unboxed to long.
	 */
	@JsonIgnore
	public CollectionEntity validateAndGetCollection(Long collectionId) {
		return validateCollection(collectionId, 0L);
	}

	/**
	 * A businessId above zero scopes the lookup to that business, so another business's collection
	 * reports COLLECTION_NOT_FOUND just like a missing one. An INACTIVE collection is rejected,
	 * and every other status passes.
	 */
	@JsonIgnore
	public CollectionEntity validateCollection(long collectionId, long businessId) {
		LOGGER.debug("-- >> validateCollection()");
		Optional<CollectionEntity> collection = null;
		if (businessId > 0) {
			collection = collectionRepository.findByIdAndBusinessId(collectionId, businessId);
		} else {
			collection = collectionRepository.findById(collectionId);
		}
		if (!collection.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_NOT_FOUND, collectionId);
		}
		if (collection.get().getStatus() == CollectionEntity.Status.INACTIVE) {
			throw new PaymentServiceException(ResponseCode.INVALID_COLLECTION_STATUS, collectionId);
		}
		LOGGER.debug("-- << validateCollection()");
		return collection.get();
	}

	/**
	 * A name equal ignoring case, such as 'Rent' against 'rent', raises COLLECTION_EXISTS. A null
	 * or empty name skips the check and passes.
	 */
	@JsonIgnore
	public void checkForDuplicateName(long businessId, String name) {
		if (name != null && name.length() > 0) {
			Optional<CollectionEntity> collection = collectionRepository.findByBusinessIdAndNameIgnoreCase(businessId, name);
			if (collection.isPresent()) {
				throw new PaymentServiceException(ResponseCode.COLLECTION_EXISTS, businessId, name);
			}
		}
	}

	/**
	 * This method is used to get collection property for the specified name.
	 * 
	 * @param collectionId
	 * @param propName
	 * @return collectionPropertyEntity
	 */
	@JsonIgnore
	public CollectionPropertyEntity getCollectionProperty(Long collectionId, String propName) {
		LOGGER.debug("-- >> getCollectionProperty()");
		// Only a null name is rejected here. An empty name goes on to the search.
		if (propName == null) {
			throw new PaymentServiceException(ResponseCode.COLLECTION_PROPERTY_NAME_CANNOT_BE_EMPTY);
		}
		CollectionEntity collection = validateAndGetCollection(collectionId);
		CollectionPropertyEntity collectionPropertyEntity = null;
		// When the collection has no properties, no search is made and null is returned instead of
		// COLLECTION_PROPERTY_NOT_FOUND, so callers must handle null.
		if (collection.getProperties() != null && !collection.getProperties().isEmpty()) {
			// Matching is exact and case-sensitive, and the first match wins.
			Optional<CollectionPropertyEntity> collectionProperty = collection.getProperties().stream().filter(p -> p.getId().getName().equals(propName)).findFirst();
			if (!collectionProperty.isPresent()) {
				throw new PaymentServiceException(ResponseCode.COLLECTION_PROPERTY_NOT_FOUND, collectionId, propName);
			}
			collectionPropertyEntity = collectionProperty.get();
		}
		LOGGER.debug("-- << getCollectionProperty()");
		return collectionPropertyEntity;
	}

	/**
	 * Loads the payment of the collection and checks that the logged in profile may access it.
	 * 
	 * @param collection
	 * @param paymentId
	 * @return payment
	 */
	@Transactional(readOnly = true)
	@JsonIgnore
	public PaymentEntity doAuthCheckAndGetPayment(CollectionEntity collection, Long paymentId) {
		LOGGER.debug("-- >> loadPayment()");
		long collectionId = collection.getId();
		// get the payment from load payment
		PaymentEntity payment = paymentUtil.getPayment(paymentId, collectionId);
		//Check if User logged in has Authrity and get ProfileInfo Object along with userId and AccountID
		ProfileInfo profile = checkPrevilegeAndGetProfileId(collection);
		// Status checking is off on this path, so only ownership is verified.
		validateProfileId(payment, profile);
		LOGGER.debug("-- << loadPayment()");
		return payment;
	}

	/**
	 * Passes paymentItemId 0, so an ownership mismatch reports the payment-level not-found code
	 * rather than PAYMENTITEM_NOT_FOUND.
	 */
	@JsonIgnore
	public void validateProfileId(PaymentEntity payment, ProfileInfo profile) {
		validateProfileIdForPaymentItem(payment, profile, 0L);
	}

	/**
	 * This method is used to validate the profileId for the specified paymentItem.
	 * 
	 * @param payment
	 * @param profile
	 * @param paymentItemId
	 */
	@JsonIgnore
	public void validateProfileIdForPaymentItem(PaymentEntity payment, ProfileInfo profile, long paymentItemId) {
		validateProfileIdForPaymentItem(payment, profile,paymentItemId, false, false);
	}

	/**
	 * This method is used to validate the profileId for the paymentItem and Payment Status.
	 * 
	 * @param payment
	 * @param profile
	 * @param paymentItemId
	 * @param paymentCheck
	 * @param isPendingNotAllowed
	 */
	@JsonIgnore
	public void validateProfileIdForPaymentItem(PaymentEntity payment, ProfileInfo profile,  long paymentItemId, boolean paymentCheck, boolean isPendingNotAllowed) {
		String profileId = payment.getProfileId();
		long paymentId  = payment.getId();

		//Fetch the values from ProfileInfo object.
		String loadedProfileUserId = profile.getUserId();
		String loadedProfileAccountId = profile.getAccountId();
		
		// Status is checked before ownership, so a payment that fails both reports the status
		// error.
		validatePayment(payment, paymentCheck, isPendingNotAllowed);
		// A profile with neither id set skips the ownership check and passes.
		// checkPrevilegeAndGetProfileId produces such a profile for collection admins and for
		// callers without the listed roles.
		if(loadedProfileUserId != null || loadedProfileAccountId != null) {
			// Any profile type other than USER is compared by account id. Example: for a USER
			// payment, a profile holding only an account id enters the user branch and fails,
			// because its user id is null.
			if (payment.getProfileType().equals(ProfileInfo.ProfileType.USER)) {
				checkWithAuthUserId(paymentItemId, profileId, paymentId, loadedProfileUserId);
			} else {
				checkWithAuthAccountId(paymentItemId, profileId, paymentId, loadedProfileAccountId);
			}
		}
	}

	/**
	 * This method is used to check the payment status.
	 * 
	 * @param payment
	 * @param paymentCheck
	 * @param isPendingNotAllowed
	 */
	@JsonIgnore
	private static void validatePayment(PaymentEntity payment, boolean paymentCheck, boolean isPendingNotAllowed) {
		// With paymentCheck false nothing is checked. With it true, INACTIVE or DELETED always
		// fails, while PENDING fails only when isPendingNotAllowed is set.
		if (paymentCheck) {
			if(PaymentEntity.Status.INACTIVE.equals(payment.getStatus()) || PaymentEntity.Status.DELETED.equals(payment.getStatus())) {
				throw new PaymentServiceException(ResponseCode.INVALID_PAYMENT_STATUS, payment.getId());
			}
			if (PaymentEntity.Status.PENDING.equals(payment.getStatus()) && isPendingNotAllowed) {
				throw new PaymentServiceException(ResponseCode.PAYMENT_STATUS_PENDING, payment.getId());
			}
		}
	}
	
	/**
	 * This method is used to check the accountId for the paymentId.
	 * 
	 * @param paymentItemId
	 * @param accountId
	 * @param paymentId
	 * @param loadedProfileAccountId
	 */
	@JsonIgnore
	private static void checkWithAuthAccountId(long paymentItemId, String accountId, long paymentId, String loadedProfileAccountId) {
		// A null or different loaded account id fails. A positive paymentItemId reports the error
		// as item not found; otherwise it is reported as payment not found for the account.
		if (loadedProfileAccountId == null || !loadedProfileAccountId.equals(accountId)) {
			if(paymentItemId > 0) {
				throw new PaymentServiceException(ResponseCode.PAYMENTITEM_NOT_FOUND, paymentItemId);
			}else {
				throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND_FOR_ACCOUNTID, paymentId, loadedProfileAccountId);
			}
		}
	}

	/**
	 * This method is used to check the userId for the paymentItemId.
	 * 
	 * @param paymentItemId
	 * @param userId
	 * @param paymentId
	 * @param loadedProfileUserId
	 */
	@JsonIgnore
	private static void checkWithAuthUserId(long paymentItemId, String userId, long paymentId,String loadedProfileUserId) {
		// Same rule as the account check, applied to the user id.
		if (loadedProfileUserId == null || !loadedProfileUserId.equals(userId)) {
			if(paymentItemId > 0) {
				throw new PaymentServiceException(ResponseCode.PAYMENTITEM_NOT_FOUND, paymentItemId);
			}else {
				throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND_FOR_USERID, paymentId, loadedProfileUserId);
			}
		}
	}

	/**
	 * This method is used to check the previlege and getting the userId or AccountId.
	 * 
	 * @param loadedCollection
	 * @return profile
	 */
	@JsonIgnore
	public ProfileInfo checkPrevilegeAndGetProfileId(CollectionEntity loadedCollection) {
		ProfileInfo profile = new ProfileInfo();  
		long collectionId = loadedCollection.getId();

		boolean hasB2bBuyerAdminRole = authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER_ADMIN", "payment", collectionId);
		boolean hasB2bBuyerRole = authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER", "payment", collectionId);
		// Collection admins get no account id. A caller holding both buyer roles has its
		// attributes read from ROLE_ACCOUNT_BUYER, which replaces the admin role name chosen
		// first.
		if (!authHelper.isAdmin(collectionId) && (hasB2bBuyerAdminRole || hasB2bBuyerRole)) {
			String roleName = "ROLE_ACCOUNT_BUYER_ADMIN";
			if (hasB2bBuyerRole) {
				roleName = "ROLE_ACCOUNT_BUYER";
			}
			// JSONObject.getString throws if the attributes lack accountId.
			JSONObject json = authHelper.getRoleAttributes(roleName,  loadedCollection.getBusinessId(), collectionId);
			profile.setAccountId(json.getString("accountId"));
		}
		// A plain buyer gets both ids, while a buyer admin gets only the account id unless it also
		// holds the guest or registered-user role. Such a buyer admin therefore fails the check
		// against a USER payment.
		if (!authHelper.isAdmin(collectionId) && (authHelper.hasRoleForServiceAndCollection(authProps.getGuestUserRoleName(), "payment", collectionId) 
				|| authHelper.hasRoleForServiceAndCollection("ROLE_REG_USER", "payment", collectionId) || hasB2bBuyerRole)) {
			profile.setUserId(authHelper.getUserId().toString());
		}
		
		return profile;
	}

	/**
	 * Uses only the first payment provider, which must exist with a collection provider set. The
	 * lookup is scoped to the payment's collection.
	 */
	@JsonIgnore
	public CollectionProviderEntity getCollectionProviderFromPayment(PaymentEntity reqPaymentEntity) {
		LOGGER.debug("-- >> getCollectionProvider()");
		long id = reqPaymentEntity.getProviders().get(0).getCollectionProvider().getId();
		Optional<CollectionProviderEntity> toRet = collectionProviderRepository.findByIdAndCollectionId(id, reqPaymentEntity.getCollectionId());
		if (!toRet.isPresent()) {
			throw new PaymentServiceException(ResponseCode.COLLECTIONPROVIDER_NOT_FOUND, id);
		}
		LOGGER.debug("-- << getCollectionProvider()");
		return toRet.get();
	}

	/**
	 * Looks the item up by id alone, with no check of its payment or collection.
	 */
	@JsonIgnore
	public PaymentItemEntity getPaymentItem(long paymentItemId) {
		Optional<PaymentItemEntity> opPaymentItem = paymentItemRepository.findById(paymentItemId);
		if (!opPaymentItem.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PAYMENTITEM_NOT_FOUND, paymentItemId);
		}
		return opPaymentItem.get();
	}

	/**
	 * Null-tolerant counterpart of the lookup above. It returns 0 when the list is null or empty
	 * or its first entry lacks a collection provider, and it makes no repository call.
	 */
	@JsonIgnore
	public long getCollectionProviderId(PaymentEntity payment) {
		long colProvId = 0L;
		List<PaymentProviderEntity> paymentProviders = payment.getProviders();
		if (paymentProviders != null && !paymentProviders.isEmpty() && paymentProviders.get(0) != null 
				&& paymentProviders.get(0).getCollectionProvider() != null) {
			colProvId = paymentProviders.get(0).getCollectionProvider().getId();
		}
		return colProvId;
	}

	/**
	 * Scoped to the payment, so a provider id from another payment reports
	 * PAYMENTPROVIDER_NOT_FOUND.
	 */
	@JsonIgnore
	public PaymentProviderEntity getPaymentProvider(PaymentItemEntity item , PaymentEntity payment) {
		Optional<PaymentProviderEntity> providerToSet = paymentProviderRepository.findByIdAndPaymentId(item.getProviderId(), payment.getId()) ;
		if(!providerToSet.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PAYMENTPROVIDER_NOT_FOUND, item.getProviderId());
		}
		return providerToSet.get();
	}
	
	@JsonIgnore
	public ProviderMasterEntity getProviderMasterById(long id) {
		Optional<ProviderMasterEntity> providerMaster = providerMasterRepository.findById(id);
		if(!providerMaster.isPresent()) {
			throw new PaymentServiceException(ResponseCode.PROVIDERMASTER_NOT_FOUND, id);
		}
		return providerMaster.get();
	}

	/**
	 * Marks the payment INACTIVE with userId as updater instead of removing it. The
	 * PAYMENT_UPDATED event carries the state returned by the save.
	 */
	@JsonIgnore
	public void savePayment(String userId, Long collectionId,PaymentRequest request) {
		PaymentEntity existingPayment = paymentUtil.validateAndGetPayment(request);
		existingPayment = paymentUtil.savePayment(existingPayment.setStatus(PaymentEntity.Status.INACTIVE).setUpdatedBy(userId));

		paymentEventServiceExt.publishPaymentEvent(PaymentEvent.Events.PAYMENT_UPDATED, collectionId, paymentAssembler.toDto(existingPayment));
	}
}
