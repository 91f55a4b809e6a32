package com.renvazo.payment.service.impl.payment;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.dto.payment.PaymentProvider;
import com.renvazo.payment.model.entity.payment.BillingAddressEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.event.PaymentEvent;
import com.renvazo.payment.model.mapper.PaymentMapper;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.service.payment.PatchUpdatePaymentService;
import com.renvazo.payment.validation.payment.PatchUpdatePaymentValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.audit4j.core.annotation.Audit;
import org.audit4j.core.annotation.AuditField;
import org.mapstruct.factory.Mappers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
 * This service impl is responsible for partially updating of Payment object which is saved in Payment Table.
 * which will update one or more fields related to an object. For ex payment object, which contains one or more
 * PaymentProperties.
 *
 */
@Service
public class PatchUpdatePaymentServiceImpl extends CommonDependencies implements PatchUpdatePaymentService {

	private static final Logger LOGGER = LoggerFactory.getLogger(PatchUpdatePaymentServiceImpl.class);

	/**
	 * It will return the list of ValidatorComponent based on given PaymentRequest to perform PatchUpdate operation.
	 * It checks for the property called PatchUpdatePaymentValidator for the given collectionId.
	 * If the property  PatchUpdatePaymentValidator is not exist,  then PatchUpdatePaymentValidator will be applied for the operation.
	 */
	@Override
	public List<ValidatorComponent> getValidator(PaymentRequest value) {
		// When no PatchUpdatePaymentValidator property exists, PatchUpdatePaymentValidator itself
		// is the default.
		return validatorsUtil.getValidatorsFromProperty(value.getCollectionId(), "PatchUpdatePaymentValidator",
				PatchUpdatePaymentValidator.class.getName());
	}

	/**
	 * Updates the given request billingAddress to the Payment of the given PaymentId.
	 */
	private static void updateBillingAddress(BillingAddressEntity reqBillingAddress, PaymentEntity loadedPayment) {

		BillingAddressEntity billingAddress = loadedPayment.getBillingAddress();
		// Only non-null fields overwrite. A null in the request keeps the stored value, so a field
		// cannot be cleared through this patch.
		if (reqBillingAddress.getFirstName() != null)
			billingAddress.setFirstName(reqBillingAddress.getFirstName());
		if (reqBillingAddress.getLastName() != null)
			billingAddress.setLastName(reqBillingAddress.getLastName());
		if (reqBillingAddress.getAddressLine1() != null)
			billingAddress.setAddressLine1(reqBillingAddress.getAddressLine1());
		if (reqBillingAddress.getAddressLine2() != null)
			billingAddress.setAddressLine2(reqBillingAddress.getAddressLine2());
		if (reqBillingAddress.getAddressLine3() != null)
			billingAddress.setAddressLine3(reqBillingAddress.getAddressLine3());
		if (reqBillingAddress.getCity() != null)
			billingAddress.setCity(reqBillingAddress.getCity());
		if (reqBillingAddress.getState() != null)
			billingAddress.setState(reqBillingAddress.getState());
		if (reqBillingAddress.getCountry() != null)
			billingAddress.setCountry(reqBillingAddress.getCountry());
		if (reqBillingAddress.getCounty() != null)
			billingAddress.setCounty(reqBillingAddress.getCounty());
		if (reqBillingAddress.getZipcode() != null)
			billingAddress.setZipcode(reqBillingAddress.getZipcode());
		if (reqBillingAddress.getEmail() != null)
			billingAddress.setEmail(reqBillingAddress.getEmail());
		if (reqBillingAddress.getPhoneNumber() != null)
			billingAddress.setPhoneNumber(reqBillingAddress.getPhoneNumber());

	}

	/**
	 * Updates the given request paymentProperties to the Payment of the given PaymentId.
	 */
	private static void updatePaymentEntityProperties(List<PaymentPropertyEntity> reqProps,
			PaymentEntity loadedPayment) {
		List<PaymentPropertyEntity> loadedProps = loadedPayment.getPaymentProperties();
		// update all received payment request properties
		for (PaymentPropertyEntity reqProp : reqProps) {
			// A duplicate name in the request updates the same stored property twice, so the last
			// value wins.
			boolean isUpdated = false;
			for (PaymentPropertyEntity loadedProp : loadedProps) {
				// check the payment property name and insure the payment property exists or not
				if (loadedProp.getName().equals(reqProp.getName())) {
					loadedProp.setValue(reqProp.getValue());
					isUpdated = true;
					break;
				}
			}
			// add the payment property to the payment entity if the property does not exist
			if (!isUpdated)
				loadedProps.add(reqProp.setPayment(loadedPayment));
		}
	}

	/**
	 * Returns the paymentToken of the given provider.
	 */
	private static String getTokenFromPaymentProvider(PaymentEntity loadedPayment,
			CollectionProviderEntity collectionProvider) {

		String toRet = null;
		for (PaymentProviderEntity provider : loadedPayment.getProviders()) {
			// if given provider's id and existed provider's id matches, will return the token from provider
			if (provider.getCollectionProvider().getId() == collectionProvider.getId()) {
				toRet = provider.getToken();
				break;
			}
		}
		return toRet;
	}

	/**
	 * This method is responsible for invoking CreatePayment operation when there are changes found in newly
	 * updated payment by that of loadedpayment.
	 * When there is an property change and/or address change, it will create a new payment object with newToken
	 * and billingAddress if any, by invoking CreatePayment service.
	 */
	private PaymentResponse createNewPayment(Payment loadedPayment, String newToken) {
		LOGGER.debug("New payment creation while update.");
		String userId = null;
		String accountId = null;
		// Only one owner id is carried over to the new payment, with userId preferred. createdBy
		// stays null for account-owned payments.
		if (loadedPayment.getUserId() != null)
			userId = loadedPayment.getUserId();
		else
			accountId = loadedPayment.getAccountId();

		List<PaymentProvider> providers = new ArrayList<>();
		// create new paymentProvider dto with newToken and createdBy
		PaymentProvider paymentProvider = new PaymentProvider().setToken(newToken).setCreatedBy(userId);
		providers.add(paymentProvider);
		// set the billingAddress, default flag, payment name, payment properties, type and providers to new payment object 
		Payment payment = new Payment();
		// The new payment copies the loaded payment after merging, so it carries the patched name,
		// address and properties plus only the new token.
		payment.setBillingAddress(loadedPayment.getBillingAddress()).setDefault(loadedPayment.isDefault())
				.setName(loadedPayment.getName()).setPaymentProperties(loadedPayment.getPaymentProperties())
				.setType(loadedPayment.getType()).setProviders(providers);

		// create the object of PaymentRequest 
		PaymentRequest paymentRequest = new PaymentRequest().setCollectionId(loadedPayment.getCollectionId())
				.setAccountId(accountId).setUserId(userId).setPayment(payment);

		// create the payment by using CreatePayment Service
		PaymentResponse paymentResponse = serviceAutoWires.createPaymentService.process(paymentRequest);

		// throws PaymentServiceException if paymentResponse code does not match PAYMENT_CREATED
		if (!paymentResponse.getCode().equals(ResponseCode.PAYMENT_CREATED)) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_CREATION_FAILED);
		}

		return paymentResponse;

	}

	/**
	 * Called from process method
	 * 
	 * It performs update and returns paymentResponse based on the following criteria.
	 * 1.It will decide whether the reqPayment data can be updated or not and will update it accordingly.
	 * 2. Under certain circumstances, it will create new payment if Payment update validations are passed.
	 * 3. Returns null if no new payment was created.
	 * 
	 * @param reqPayment - Holds the paymentEntity. (request payment when the client invokes updatePayment API.) 
	 * @param loadedPayment - Holds the paymentEntity. (loaded payment from payment table from the given payment Id.)
	 * @param collectionAndMasterProvider - Holds the combination of the CollectionProvider and ProviderMaster objects for the given collectionId and colProvId.
	 */
	private PaymentResponse doPatchUpdate(PaymentEntity reqPayment, PaymentEntity loadedPayment,
			CollectionProvAndProvMaster collectionAndMasterProvider) {
		// will check whether create new payment is needed or not based on billing address change or properties
		boolean createNewPayment = false;
		// if the payment entity showInProfile is not null, then update it
		if (reqPayment.getShowInProfile() != null)
			loadedPayment.setShowInProfile(reqPayment.getShowInProfile());
		// if the payment entity name is not null, then update it
		if (reqPayment.getName() != null)
			loadedPayment.setName(reqPayment.getName());
		// if the flag is set to true then it will update it as default payment and existing default will 
		// be set to false.
		if (reqPayment.isDefault()) {

			// The previous default is cleared before this payment is flagged, so the collection
			// keeps a single default payment.
			paymentUtil.updateExistingDefaultPayment(loadedPayment, reqPayment.getCollectionId());
			loadedPayment.setDefault(true);
		}
		// if the payment entity status is not null, then update it
		if (reqPayment.getStatus() != null)
			loadedPayment.setStatus(reqPayment.getStatus());
		// only a non-null response message replaces the stored one
		if (reqPayment.getResponseMessage() != null)
			loadedPayment.setResponseMessage(reqPayment.getResponseMessage());

		// if both the loaded and the requested billingAddress are not null, then update it
		if (loadedPayment.getBillingAddress() != null && reqPayment.getBillingAddress() != null) {

			// The request fields are merged first and the merged address is validated, so partial
			// address updates are checked as a whole.
			updateBillingAddress(reqPayment.getBillingAddress(), loadedPayment);
			validateBillingAddress(loadedPayment.getBillingAddress());

			// Some providers need a fresh payment whenever the address changes. This only sets the
			// flag, and the plugin decides later in checkAndCreateNewMethod.
			if (pluginservice.checkIfAddressUpdateNeedsNewPayment(collectionAndMasterProvider)) {
				createNewPayment = true;
				LOGGER.debug("New payment due to address update.");
			}
		}
		// if the reqPayment paymentProperties is not null or empty, then update it
		if (reqPayment.getPaymentProperties() != null && !reqPayment.getPaymentProperties().isEmpty()) {
			// The plugin may reject the property change. This throw happens after name, status and
			// address were already applied to loadedPayment, but before anything is saved.
			if (!pluginservice.checkIfPropertiesCanBeUpdated(collectionAndMasterProvider,
					reqPayment.getPaymentProperties())) {
				throw new PaymentServiceException(ResponseCode.CANT_UPDATE_PAYMENT_PROPERTIES);
			}

			updatePaymentEntityProperties(reqPayment.getPaymentProperties(), loadedPayment);

			// A true set by the address step above stays, whatever the plugin answers here.
			createNewPayment |= pluginservice.isNewPaymentCreationOnPropertiesUpdate(collectionAndMasterProvider);
		}

		// A null result tells process to save the merged payment in place. A non-null result means
		// a new payment was created.
		return checkAndCreateNewMethod(reqPayment, loadedPayment, collectionAndMasterProvider,
				createNewPayment, null);

	}

	/**
	 * It will return PaymentResponse object based on createNewPayment flag.
	 */
	private PaymentResponse checkAndCreateNewMethod(PaymentEntity reqPayment, PaymentEntity loadedPayment,
			CollectionProvAndProvMaster collectionAndMasterProvider, boolean createNewPayment,
			PaymentResponse paymentResponse) {
		if (createNewPayment) {
			// if the loadedPayment needs new payment creation thru plugin-service, it will return the newToken
			// by updating the payment to provider. assign the loadedPaymentProvider to reqPayment, so that 
			// we can get the oldToken from loadedPayment.
			String newToken = pluginservice.updatePaymentUsingPlugin(
					reqPayment.setProviders(loadedPayment.getProviders()), collectionAndMasterProvider, loadedPayment);
			// if previous token of loadedPayment is not equal to  newToken we can say its needs new payment. So,
			// hence we are calling createNewPayment method by passing paymentDto and newToken and assign the paymentResponse.
			if (!newToken.equals(getTokenFromPaymentProvider(loadedPayment, collectionAndMasterProvider.getCollectionProvider()))) {
				paymentResponse = createNewPayment(paymentAssembler.toDto(loadedPayment), newToken);
			}
		}
		return paymentResponse;
	}

	/**
	 * Responsible for updating the Payment object of the given payment Id within the given request. 
	 * @param request - holds the updated payment.
	 * 
	 * It performs update operation by the below order.
	 * 1. load the payment object from the payment Id.
	 * 2. Checks whether payment status is deleted or inactive to decide to proceed.
	 * 3. set the paymentId and collectionId on the request payment and map it to an entity.
	 * 4. Now, invoke doPatchUpdate.
	 * 5. If the paymentResponse object is null, then the given changes in request are updated in the existing payment object,
	 * 	  which is saved and returned.
	 * 6. Otherwise a new payment was created; the request is saved and the created payment's response is returned.
	 */
	@Audit
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = {
			ValidateException.class })
	@Override
	public PaymentResponse process(@AuditField(field = "Update_PaymentRequest") PaymentRequest request) {
		LOGGER.debug(">> Patch Update Payment Service");
		// get the collectionId
		long collectionId = request.getCollectionId();
		// get the paymentId
		long paymentId = request.getId();
		// validates the collection, checks the caller's access and loads the payment of the given id
		PaymentEntity loadedPayment = doAuthCheckAndGetPayment(validateAndGetCollection(collectionId), paymentId);
		// check the loadedPayment status it is deleted then return payment not found exception
		if (loadedPayment.getStatus().equals(PaymentEntity.Status.DELETED))
			throw new PaymentServiceException(ResponseCode.PAYMENT_NOT_FOUND, paymentId, collectionId);

		// Inactive payments are rejected before the request is mapped, so nothing is merged into
		// them.
		checkIfPaymentIsInActive(loadedPayment);

		// setting required fields to reqPayment
		Payment reqPayment = request.getPayment().setId(paymentId).setCollectionId(request.getCollectionId());
		PaymentMapper mapper = Mappers.getMapper(PaymentMapper.class);
		// map the reqPayment dto to an entity
		PaymentEntity reqPaymentEntity = mapper.toEntity(reqPayment);

		// Taken from the authenticated caller. It is recorded as updatedBy and in the audit
		// fields.
		String userId = getUserIdFromAuth();
		// get Collection provider id from payment 
		long colProvId = getCollectionProviderId(loadedPayment);
		// get the combination of the CollectionProvider and ProviderMaster object for given collectionId and colProvId
		CollectionProvAndProvMaster collectionAndMasterProvider = paymentUtil
				.getCollectionAndProviderMaster(collectionId, colProvId);

		PaymentResponse paymentResponse = doPatchUpdate(reqPaymentEntity, loadedPayment, collectionAndMasterProvider);

		// In the in-place path the merged entity is saved, refreshed from the plugin for token
		// processors, and published as PAYMENT_UPDATED.
		if (paymentResponse == null) {
			paymentResponse = new PaymentResponse();
			// save the updated loaded payment
			PaymentEntity savedPayment = paymentUtil.savePayment(loadedPayment.setUpdatedBy(userId));
			PaymentProcessor processor = paymentPluginHandler.getProcessor(collectionAndMasterProvider);

			if (processor.isTokenRequired())
				savedPayment = pluginservice.getPaymentFromPlugin(savedPayment, processor);

			Payment finalPayment = paymentAssembler.toDto(savedPayment);
			// set the paymentResponse with updated paymentDto and response code as PAYMENT_UPDATED
			paymentResponse.setPayment(finalPayment).setCode(ResponseCode.PAYMENT_UPDATED);
			// publish the event with eventId as PAYMENT_UPDATED
			paymentEventServiceExt.publishPaymentEvent(PaymentEvent.Events.PAYMENT_UPDATED, collectionId, finalPayment);
		} else {
			// On the new-payment path the loaded entity is not saved here. The request is
			// persisted instead, and the created payment's response is returned.
			savePayment(userId, collectionId, request);
		}

		// The audit runs on both paths, but only after success. Any exception above skips it.
		Map<String, Object> fields = new HashMap<>();
		fields.put("UserId", userId);
		fields.put("CollectionId", collectionId);
		fields.put("ActionName", "Payment Update");
		fields.put("PaymentId", paymentId);
		audit(fields);

		LOGGER.debug("<< Patch Update Payment Service");
		// Returns the dto of the payment object with response code payment updated or created if there is an change
		return paymentResponse;
	}

	/**
	 * It will throw PaymentServiceException with exception code as INVALID_PAYMENT_STATUS if the
	 * given payment status is INACTIVE.
	 */
	private static void checkIfPaymentIsInActive(PaymentEntity loadedPayment) {
		if (loadedPayment.getStatus().equals(PaymentEntity.Status.INACTIVE))
			throw new PaymentServiceException(ResponseCode.INVALID_PAYMENT_STATUS, loadedPayment.getId());
	}

}
