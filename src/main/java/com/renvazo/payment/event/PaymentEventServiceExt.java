package com.renvazo.payment.event;

import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.ProfileInfo;
import com.renvazo.payment.model.event.CollectionProviderEvent;
import com.renvazo.payment.model.event.PaymentEvent;
import com.renvazo.payment.model.event.PaymentItemEvent;
import com.renvazo.payment.model.event.ProviderMasterEvent;
import com.renvazo.payment.model.event.TransactionEvent;

import org.springframework.stereotype.Component;

/**
 * The Class PaymentEventServiceExt
 */
@Component
public class PaymentEventServiceExt extends PaymentEventService{

	/**
	 * Publish payment event.
	 *
	 * @param event the event
	 * @param collectionId the collection id
	 * @param payment the payment
	 */
	public void publishPaymentEvent(PaymentEvent.Events event,
			long collectionId, Payment payment) {
		// A user id takes precedence; the account id is used only when the user id is null, and
		// the profile type follows whichever was chosen.
		String profileId = payment.getUserId();
		ProfileInfo.ProfileType profileType = ProfileInfo.ProfileType.USER;
		if(profileId == null){
			profileId = payment.getAccountId();
			profileType = ProfileInfo.ProfileType.ACCOUNT;
		}
		// Payment type is taken by enum name, so a null type throws here before anything is
		// published.
		PaymentEvent paymentEvent = new PaymentEvent(event, new PaymentEvent.PaymentEventModel()
				.setPaymentId(payment.getId())
				.setPaymentType(payment.getType().name())
				.setProfileId(profileId)
				.setProfiletype(profileType)
				.setStatus(payment.getStatus()));
        // The routing key comes from the event's value, so every payment event shares the service
        // prefix and differs only by event name.
        publishEvent(collectionId, getRoutingKey(event.getValue()), paymentEvent);
	}

	/**
	 * Publish payment item event.
	 *
	 * @param event the event
	 * @param collectionId the collection id
	 * @param paymentItem the payment item
	 */
	public void publishPaymentItemEvent(PaymentItemEvent.Events event,
			long collectionId, PaymentItem paymentItem) {
		// Carries only ids, currency and value, not the whole item.
		PaymentItemEvent paymentItemEvent = new PaymentItemEvent(event, new PaymentItemEvent.PaymentItemEventModel()
				.setPaymenItemtId(paymentItem.getId())
				.setPaymentId(paymentItem.getPaymentId())
				.setProviderId(paymentItem.getProviderId())
				.setCurrencyCode(paymentItem.getCurrencyCode())
				.setValue(paymentItem.getValue()));
        // Same key scheme as the other publishers: service name, a dot, then the event value.
        publishEvent(collectionId, getRoutingKey(event.getValue()), paymentItemEvent);
	}

	/**
	 * Publish provider master event.
	 *
	 * @param event the event
	 * @param collectionId the collection id
	 * @param providerMaster the provider master
	 */
	public void publishProviderMasterEvent(ProviderMasterEvent.Events event, long collectionId,
			ProviderMaster providerMaster) {
		// Includes the processor class name so consumers can tell which processor backs the
		// provider.
		ProviderMasterEvent providerMasterEvent = new ProviderMasterEvent(event, new ProviderMasterEvent.ProviderMasterEventModel()
				.setProviderMasterId(providerMaster.getId())
				.setName(providerMaster.getName())
				.setCurrencyType(providerMaster.getCurrencyType())
				.setProcessorClassName(providerMaster.getProcessorClassName()));
        // Uses the collection id supplied by the caller; passing zero or less leaves the
        // collection header off.
        publishEvent(collectionId, getRoutingKey(event.getValue()), providerMasterEvent);
	}

	/**
	 * Publish transaction event.
	 *
	 * @param event the event
	 * @param collectionId the collection id
	 * @param transaction the transaction
	 */
	public void publishTransactionEvent(TransactionEvent.Events event, long collectionId,
			Transaction transaction) {
		// Response code, message and properties are copied over, so consumers see the processor
		// outcome without asking for the transaction.
		TransactionEvent transactionEvent = new TransactionEvent(event, new TransactionEvent.TransactionEventModel()
				.setTransactionId(transaction.getId())
				.setPaymentItemId(transaction.getPaymentItemId())
				.setStatus(transaction.getStatus())
				.setTransactionType(transaction.getType())
				.setValue(transaction.getValue())
				.setResponseCode(transaction.getResponseCode())
				.setResponseMessage(transaction.getResponseMessage())
				.setProperties(transaction.getProperties()));
        publishEvent(collectionId, getRoutingKey(event.getValue()), transactionEvent);
	}

	/**
	 * Publish collection provider event.
	 *
	 * @param event the event
	 * @param collectionId the collection id
	 * @param collectionProvider the collection provider
	 */
	public void publishCollectionProviderEvent(CollectionProviderEvent.Events event,
			long collectionId, CollectionProvider collectionProvider) {
		// Only the two ids are sent; consumers look up anything else themselves.
		CollectionProviderEvent collectionProviderEvent = new CollectionProviderEvent(event,  new CollectionProviderEvent.CollectionProviderEventModel()
				.setCollectionProviderId(collectionProvider.getId())
				.setProviderMasterId(collectionProvider.getProviderMasterId()));
        // Published like the rest through publishEvent, so it is dropped silently while events are
        // disabled.
        publishEvent(collectionId, getRoutingKey(event.getValue()), collectionProviderEvent);
	}

}
