/*
 * Holds string constants only, with no behavior: request and message names, field key names, and
 * readable action labels whose values read as an entity followed by a verb, such as Payment
 * Create. Because every member is a public static final String set to a literal, each is a
 * compile-time constant that the compiler copies into the classes that use it, so changing a value
 * takes effect there only after those classes are recompiled.
 */
package com.renvazo.payment.constant;

public class AuditConstants {
	
	/**
	 * The protected constructor stops code outside this package from creating instances unless it
	 * subclasses the class; all members are static, so no instance is needed.
	 */
	protected AuditConstants() {
		
	}
	
	/**
	 * Each value is the exact text the constant carries; for example FIELD_CREATE_PAYMENT_REQUEST
	 * is Create_PaymentRequest with the underscore, while FIELD_CREATE_COLLECTION_REQUEST has
	 * none, so neither value can be rebuilt from the constant name.
	 */
	public static final String FIELD_CREATE_COLLECTION_REQUEST = "CreateCollectionRequest";
	public static final String FIELD_UPDATE_COLLECTION_REQUEST = "UpdateCollectionRequest";
	public static final String FIELD_UPDATE_COLLECTION_PROPERTY_REQUEST = "UpdateCollectionPropertyRequest";
	public static final String FIELD_CREATE_COLLECTION_PROVIDER_REQUEST = "Create_CollectionProviderRequest";
	public static final String FIELD_DELETE_COLLECTION_PROVIDER_REQUEST = "Delete_CollectionProviderRequest";
	public static final String FIELD_UPDATE_COLLECTION_PROVIDER_REQUEST = "Update_CollectionProviderRequest";
	public static final String FIELD_DELETE_COLLECTION_PROVIDER_PROPERTY_REQUEST = "Delete_CollectionProviderPropertyRequest";
	public static final String FIELD_CREATE_PAYMENT_REQUEST = "Create_PaymentRequest";
	public static final String FIELD_DELETE_PAYMENT_REQUEST = "Delete_PaymentRequest";
	public static final String FIELD_UPDATE_PAYMENT_REQUEST = "Update_PaymentRequest";
	public static final String FIELD_DELETE_PAYMENT_PROPERTY_REQUEST = "Delete_PaymentPropertyRequest";
	public static final String FIELD_COMPLETE_PAYMENT_REQUEST = "Complete_PaymentRequest";
	public static final String FIELD_CREATE_PAYMENT_ITEM_REQUEST = "Create_PaymentItemRequest";
	public static final String FIELD_DELETE_PAYMENT_ITEM_REQUEST = "Delete_PaymentItemRequest";
	public static final String FIELD_UPDATE_PAYMENT_ITEM_REQUEST = "Update_PaymentItemRequest";
	public static final String FIELD_DELETE_PAYMENT_ITEM_PROPERTY_REQUEST = "Delete_PaymentItemPropertyRequest";
	public static final String FIELD_CREATE_PROVIDER_MASTER_REQUEST = "Create_ProviderMasterRequest";
	public static final String FIELD_DELETE_PROVIDER_MASTER_REQUEST = "Delete_ProviderMasterRequest";
	public static final String FIELD_UPDATE_PROVIDER_MASTER_REQUEST = "Update_ProviderMasterRequest";
	public static final String FIELD_DELETE_PROVIDER_MASTER_PROPERTY_REQUEST = "Delete_ProviderMasterPropertyRequest";
	public static final String FIELD_CREATE_TRANSACTION_REQUEST = "Create_TransactionRequest";
	public static final String FIELD_DELETE_TRANSACTION_REQUEST = "Delete_TransactionRequest";
	public static final String FIELD_DELETE_TRANSACTION_PROPERTY_REQUEST = "Delete_TransactionPropertyRequest";
	public static final String FIELD_CREATE_BULK_TRANSACTION_REQUEST = "Create_BulkTransactionRequest";
	/**
	 * The three message names share the PaymentMessageSend stem and differ only by a Queue or
	 * Topic suffix.
	 */
	public static final String PAYMENT_MESSAGE_SEND = "PaymentMessageSend";
	public static final String PAYMENT_MESSAGE_SEND_QUEUE = "PaymentMessageSendQueue";
	public static final String PAYMENT_MESSAGE_SEND_TOPIC = "PaymentMessageSendTopic";
	

	/**
	 * Key names in PascalCase, such as UserId and PaymentId, for identifiers and event details.
	 */
	public static final String FIELD_USERID = "UserId";
	public static final String FIELD_COLLECTION_PROVIDER_ID = "CollectionProviderId";
	public static final String FIELD_EVENT_NAME = "EventName";
	public static final String FIELD_COLLECTION_ID = "CollectionId";
	public static final String FIELD_PAYMENT_ID = "PaymentId";
	public static final String FIELD_PAYMENT_ITEM_ID = "PaymentItemId";
	public static final String FIELD_PROVIDER_MASTER_ID = "ProviderMasterId";
	public static final String FIELD_TRANSACTION_ID = "TransacionId";
	public static final String FIELD_ACTION_NAME = "ActionName";
	
	/**
	 * Keys for business and messaging details: the business id, queue name, sender, message type
	 * and correlation id.
	 */
	public static final String FIELD_BUSINESS_ID = "BusinessId";
	public static final String FIELD_QUEUE = "QueueName";
	public static final String FIELD_MESSAGE_SENDER = "MessageSender";
	public static final String FIELD_MESSAGE_TYPE = "MessageType";
	public static final String FIELD_MESSAGE_CORRELATIONID = "CorrelationId";
	
	
	
	/**
	 * Readable action labels, grouped by entity; each has the entity name first and the verb after
	 * it, separated by spaces.
	 */
	public static final String ACTION_CREATE_COLLECTION = "Collection Create";
	public static final String ACTION_UPDATE_COLLECTION = "Collection Update";
	public static final String ACTION_UPDATE_COLLECTION_PROPERTY = "Collection Property Update";
	/**
	 * The plural Properties form sits beside the single Property update, so both labels exist as
	 * separate values.
	 */
	public static final String ACTION_UPDATE_COLLECTION_PROPERTIES = "Collection Properties Update";

	public static final String ACTION_CREATE_COLLECTIONPROIDER = "CollectionProider Create";
	public static final String ACTION_DELETE_COLLECTIONPROIDER = "CollectionProider Delete";
	public static final String ACTION_UPDATE_COLLECTIONPROIDER = "CollectionProider Update";
	public static final String ACTION_DELETE_COLLECTIONPROIDER_PROPERTY = "CollectionProider Property Delete";
	
	/**
	 * Payment, payment item and provider master groups each give create, delete, update and
	 * property delete labels.
	 */
	public static final String ACTION_CREATE_PAYMENT = "Payment Create";
	public static final String ACTION_DELETE_PAYMENT = "Payment Delete";
	public static final String ACTION_UPDATE_PAYMENT = "Payment Update";
	public static final String ACTION_DELETE_PAYMENT_PROPERTY = "Payment Property Delete";
	
	public static final String ACTION_CREATE_PAYMENT_ITEM = "Payment Item Create";
	public static final String ACTION_DELETE_PAYMENT_ITEM = "Payment Item Delete";
	public static final String ACTION_UPDATE_PAYMENT_ITEM = "Payment Item Update";
	public static final String ACTION_DELETE_PAYMENT_ITEM_PROPERTY = "Payment Item Property Delete";
	
	public static final String ACTION_CREATE_PROVIDER_MASTER = "Provider Master Create";
	public static final String ACTION_DELETE_PROVIDER_MASTER = "Provider Master Delete";
	public static final String ACTION_UPDATE_PROVIDER_MASTER = "Provider Master Update";
	public static final String ACTION_DELETE_PROVIDER_MASTER_PROPERTY = "Provider Master Property Delete";
	
	
	/**
	 * Transactions have create, delete and property delete labels but no update label; bulk
	 * creation has its own label.
	 */
	public static final String ACTION_CREATE_TRANSACTION = "Transaction Create";
	public static final String ACTION_DELETE_TRANSACTION = "Transaction Delete";
	public static final String ACTION_DELETE_TRANSACTION_PROPERTY = "Transaction Property Delete";
	public static final String ACTION_CREATE_BULK_TRANSACTION = "Bulk Transaction Create";

}
