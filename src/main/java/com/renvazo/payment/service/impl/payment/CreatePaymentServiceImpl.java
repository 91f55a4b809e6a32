/*
 * Creates and stores a payment for a collection. process checks the collection and stamps the
 * caller as creator. doAuthCheck decides whose profile, a user or an account, the payment belongs
 * to. process then picks the collection provider that matches the payment type, decrypts the
 * payload, refuses duplicates and attaches a provider record carrying a token before saving. The
 * PaymentProcessor chosen for that provider steers the later steps: the status, the extra
 * properties, whether the token and the saved payment come from the plugin, and the post-save
 * profile actions. After saving, process publishes a PAYMENT_CREATED event and writes an audit
 * record.
 */
package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.helper.EncryptionHelper;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.event.PaymentEvent;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.impl.CommonDependenciesExt;
import com.renvazo.payment.service.payment.CreatePaymentService;
import com.renvazo.payment.util.CommonUtil;
import com.renvazo.payment.validation.payment.CreatePaymentValidator;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for payment creation and persistence for a collection
 */
@Service
public class CreatePaymentServiceImpl extends CommonDependencies implements CreatePaymentService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CreatePaymentServiceImpl.class);

	/**
	 * Used only to decrypt the request payment before it is turned into the entity that is checked
	 * and saved.
	 */
	@Autowired private EncryptionHelper encryptionHelper;

	/**
	 * To create the validator chain for payment request
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentRequest request){
		// Reads the validators configured for this collection under the "CreatePaymentValidator"
		// key, passing the CreatePaymentValidator class name with it.
		return validatorsUtil.getValidatorsFromProperty(request.getCollectionId(), 
				"CreatePaymentValidator", CreatePaymentValidator.class.getName());
	}

	/**
	 * Process of create payment request
	 */
	@Override
	@Audit
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public PaymentResponse process(@AuditField(field = "Create_PaymentRequest") PaymentRequest request) {
		// Under Hystrix, a ValidateException is listed in ignoreExceptions, so it reaches the
		// caller without running methodFallback; other failures go through the "payment-key"
		// command and may end in methodFallback.
		LOGGER.debug(">> Create Payment Service");
		long collectionId = request.getCollectionId();
		CollectionEntity collection = validateAndGetCollection(collectionId);
		// The collection id comes from the request itself, not from the payment body, so the
		// payment is always filed under the collection being addressed.
		Payment reqPaymentDTO = request.getPayment().setCollectionId(collectionId);
		String userId = getUserIdFromAuth();
		reqPaymentDTO.setCreatedBy(userId).setUpdatedBy(userId);
		// A missing showInProfile is treated as true; an explicit false is kept.
		if(reqPaymentDTO.getShowInProfile() == null) {
			reqPaymentDTO.setShowInProfile(true);
		}
		// Must run before the toEntity calls below, because it writes the owning userId or
		// accountId onto the DTO that those calls convert.
		doAuthCheck(request, collectionId, collection, reqPaymentDTO);
		Map<Long, CollectionProvAndProvMaster> collectionProvidersMap = paymentCacheUtil.getCollectionProvidersMap(collectionId);
		// A collection with no configured providers cannot take payments, so the request stops
		// here with NO_COLL_PROV_FOUND_FOR_COL_ID.
		if(collectionProvidersMap.isEmpty()) {
			throw new PaymentServiceException(ResponseCode.NO_COLL_PROV_FOUND_FOR_COL_ID, collectionId);
		}
		// This entity is built from the still-encrypted DTO and is used only to read the payment
		// type for the provider lookup.
		PaymentEntity reqPayment = paymentAssembler.toEntity(reqPaymentDTO);
		CollectionProvAndProvMaster collectionAndMasterProvider = paymentUtil.getCollectionAndMasterProviderUsingPaymentType(reqPayment.getType(), collectionProvidersMap);
		try {
			// Decryption needs the provider found above and the key id from the request; any of
			// the five crypto exceptions is reported as PAYMENT_DECRYPT_ERROR with the cause
			// attached.
			encryptionHelper.decryptPayload(reqPaymentDTO, collectionId, request.getEncryptionKeyId(), collectionAndMasterProvider);
		} catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException
				| IllegalBlockSizeException e) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_DECRYPT_ERROR, e);
		}
		// Converted a second time so that the duplicate check, the providers and the save all work
		// on the decrypted values.
		PaymentEntity decryptedReqPayment = paymentAssembler.toEntity(reqPaymentDTO);
		paymentUtil.checkIfDuplicatePaymentExists(decryptedReqPayment, collectionId);
		PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);
		// The client's properties are copied before the properties list is replaced further down,
		// so the post-create actions receive what was requested; without a post-create action, or
		// with no properties, they get an empty list.
		List<PaymentPropertyEntity> requestedPaymentProperties = new ArrayList<PaymentPropertyEntity>();
		if(processor.isPostCreatePaymentProfileActionRequired() && decryptedReqPayment.getPaymentProperties() != null
				&& !decryptedReqPayment.getPaymentProperties().isEmpty()) {
			requestedPaymentProperties = new ArrayList<PaymentPropertyEntity>(decryptedReqPayment.getPaymentProperties());
		}
		// With no providers in the request, one is created with a token; supplied providers are
		// only linked back to this payment and to the matched collection provider.
		if(decryptedReqPayment.getProviders() == null) {
			createPaymentProvider(decryptedReqPayment, userId, collectionAndMasterProvider, processor);
		} else {
			List<PaymentProviderEntity> providers = decryptedReqPayment.getProviders();
			providers.forEach(p -> p.setPayment(decryptedReqPayment).setCollectionProvider(collectionAndMasterProvider.getCollectionProvider()));
		}
		decryptedReqPayment.setStatus(processor.getCreatePaymentStatus());
		decryptedReqPayment.setPaymentProperties(CommonUtil.getadditionalProperties(processor, decryptedReqPayment));
		// Marking this payment as default first clears the default flag on the collection's
		// existing default payment; only the save below follows, so a request refused above
		// leaves the existing default in place.
		if(reqPaymentDTO.isDefault()) {
			paymentUtil.updateExistingDefaultPayment(decryptedReqPayment, reqPaymentDTO.getCollectionId());
		}
		// When the processor needs a token, the saved payment is replaced by what the plugin
		// returns for it, and that result is what the event, audit and response use.
		PaymentEntity finalPayment = paymentUtil.savePayment(decryptedReqPayment);
		if(processor.isTokenRequired()) {
			finalPayment = pluginservice.getPaymentFromPlugin(finalPayment, processor);
		}
		Payment finalPaymentDto = paymentAssembler.toDto(finalPayment);
		if(processor.isPostCreatePaymentProfileActionRequired()) {
			processor.postCreatePaymentProfileActions(finalPaymentDto, requestedPaymentProperties);
		}
		paymentEventServiceExt.publishPaymentEvent(PaymentEvent.Events.PAYMENT_CREATED, collectionId, finalPaymentDto);
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("UserId", userId);
		fields.put("CollectionId", collectionId);
		fields.put("ActionName", "Payment Create");
		fields.put("PaymentId", finalPayment.getId());
		CommonDependenciesExt.audit(fields);
		LOGGER.debug("<< Create Payment Service");
		return new PaymentResponse().setPayment(finalPaymentDto).setCode(ResponseCode.PAYMENT_CREATED);
	}

	private void doAuthCheck(PaymentRequest request, long collectionId, CollectionEntity collection,
			Payment reqPaymentDTO) {
		// Non-admin buyer admins are bound to the account in their token. Example: token accountId
		// "A1" with request accountId "A2" gives NO_ACCESS; a request accountId of null is
		// accepted and set to "A1". The userId is always cleared.
		if(!authHelper.isAdmin(collectionId)
				&& authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER_ADMIN", "payment", collectionId)) {
			JSONObject json = authHelper.getRoleAttributes("ROLE_ACCOUNT_BUYER_ADMIN", 
					collection.getBusinessId(), collectionId);
			String accountIdFromToken = json.getString("accountId");
			if(request.getAccountId() != null && !request.getAccountId().equals(accountIdFromToken)) {
				throw new PaymentServiceException(ResponseCode.NO_ACCESS);
			}
			reqPaymentDTO.setAccountId(accountIdFromToken).setUserId(null);
		} else if(!authHelper.isAdmin(collectionId)
				&& 
				(authHelper.hasRoleForServiceAndCollection(authProps.getGuestUserRoleName(), "payment", collectionId)
						|| authHelper.hasRoleForServiceAndCollection("ROLE_REG_USER", "payment", collectionId)
						|| authHelper.hasRoleForServiceAndCollection("ROLE_ACCOUNT_BUYER", "payment", collectionId))) {
			// Guests, registered users and account buyers can only create payments for their own
			// user id; a different request userId gives NO_ACCESS, and the accountId is cleared.
			String userIdFromToken = authHelper.getUserId().toString();
			if(request.getUserId() != null && !request.getUserId().equals(userIdFromToken)) {
				throw new PaymentServiceException(ResponseCode.NO_ACCESS);
			}
			reqPaymentDTO.setAccountId(null).setUserId(userIdFromToken);
		} else {
			// Admins, and callers holding none of the roles above, must name the owner explicitly.
			handleSuperAdmin(request, collectionId, reqPaymentDTO);
		}
	}
	
	/**
	 * Exactly one of userId and accountId must be given: both null or both set raises
	 * PAYMENT_USERID_OR_ACCOUNTID_REQUIRED.
	 */
	private static void handleSuperAdmin(PaymentRequest request, long collectionId, Payment reqPaymentDTO) {
		if(request.getUserId() == null && request.getAccountId() == null) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_USERID_OR_ACCOUNTID_REQUIRED, collectionId);
		} else if(request.getUserId() != null && request.getAccountId() != null) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_USERID_OR_ACCOUNTID_REQUIRED, collectionId);
		}
		reqPaymentDTO.setUserId(request.getUserId());
		reqPaymentDTO.setAccountId(request.getAccountId());
	}

	private void createPaymentProvider(PaymentEntity reqPaymentEntity, String userId, 
			CollectionProvAndProvMaster collectionAndMasterProvider, PaymentProcessor processor) {
		LOGGER.debug("-- >> createPaymentProvider()");
		List<PaymentProviderEntity> providers = new ArrayList<PaymentProviderEntity>();
		// The billing address is checked only when the plugin reports that it is required for this
		// processor.
		if(pluginservice.checkIfBillingAddressIsRequired(processor)) {
			LOGGER.debug("Billing Address is required.");
			validateBillingAddress(reqPaymentEntity.getBillingAddress());
		}
		// A random UUID is the token unless the processor requires one from the plugin.
		String token = UUID.randomUUID().toString();
		if(processor.isTokenRequired()) {
			token = pluginservice.createTokenFromPlugin(reqPaymentEntity, collectionAndMasterProvider, processor);
		}
		// The payment ends up with exactly one provider entry, linked both ways to the payment and
		// to the matched collection provider.
		PaymentProviderEntity paymentProvider = new PaymentProviderEntity().setToken(token)
				.setCreatedBy(userId)
				.setPayment(reqPaymentEntity).setCollectionProvider(collectionAndMasterProvider.getCollectionProvider());
		providers.add(paymentProvider);
		reqPaymentEntity.setProviders(providers);
		LOGGER.debug("-- << createPaymentProvider()");
	}

}
