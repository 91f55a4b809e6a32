/*
 * Holds shared names and defaults: a service name, topic and queue names, request parameter and
 * operation keys, role names, expiry defaults with their property keys, validator names and
 * transaction property keys. All members are compile-time constants, so code using them holds
 * copies of the values and must be recompiled after a change.
 */
package com.renvazo.payment.constant;

public class PaymentConstants {

	/**
	 * Protected constructor; every member is static.
	 */
	protected PaymentConstants() {
	}

	
	public static final String SERVICE_NAME = "payment";
	/**
	 * Default topic and queues; the queue names carry the payment. prefix like every other queue
	 * here.
	 */
	public static final String DEFAULT_PAYMENT_MESSAGE_TOPIC = "DefaultPaymentMsgTopic";
	public static final String DEFAULT_PAYMENT_REQUEST_QUEUE = "payment.defaultPaymentRequestQueue";
	public static final String DEFAULT_PAYMENT_RESPONSE_QUEUE = "payment.defaultPaymentResponseQueue";

	
	/**
	 * Topic and queue trio per entity, a topic plus request and response queues, here for
	 * payments; the payment topic's value is ecomm rather than a MsgTopic name.
	 */
	public static final String PAYMENT_MESSAGE_TOPIC = "ecomm";
	public static final String PAYMENT_REQUEST_QUEUE = "payment.paymentRequestQueue";
	public static final String PAYMENT_RESPONSE_QUEUE = "payment.paymentResponseQueue";

	public static final String PAYMENTITEM_MESSAGE_TOPIC = "PaymentItemMsgTopic";
	public static final String PAYMENTITEM_REQUEST_QUEUE = "payment.paymentItemRequestQueue";
	public static final String PAYMENTITEM_RESPONSE_QUEUE = "payment.paymentItemResponseQueue";
	
	public static final String TRANSACTION_MESSAGE_TOPIC = "TransactionMsgTopic";
	public static final String TRANSACTION_REQUEST_QUEUE = "payment.transactionRequestQueue";
	public static final String TRANSACTION_RESPONSE_QUEUE = "payment.transactionResponseQueue";
	
	/**
	 * Bulk transactions get their own topic and queues, separate from the single transaction ones
	 * above.
	 */
	public static final String BULK_TRANSACTION_MESSAGE_TOPIC = "BulkTransactionMsgTopic";
	public static final String BULK_TRANSACTION_REQUEST_QUEUE = "payment.bulkTransactionRequestQueue";
	public static final String BULK_TRANSACTION_RESPONSE_QUEUE = "payment.bulkTransactionResponseQueue";

	/**
	 * Keys for message and request fields, in camelCase, plus the literal id, page and size keys.
	 */
	public static final String PAYMENT_OMS_MESSAGE = "omsMessage";
	public static final String PAYMENT_PAYLOAD = "payload";
	public static final String API_OPERATION = "operation";
	public static final String LOCALE = "locale";
	public static final String COLLECTION_ID = "collectionId";
	/**
	 * page and size are the paging parameter names.
	 */
	public static final String PAGE = "page";
	public static final String SIZE = "size";
	public static final String ID ="id";
	public static final String PAYMENTID = "paymentId";
	public static final String PAYMENT_ITEM_ID = "paymentItemId";
	public static final String ALL_OR_NONE = "allOrNone";
	public static final String BULKTRANSACTION = "bulkTransaction";

	/**
	 * Operation names in lowercase; GETALL is getall, one word, and distinct from get.
	 */
	public static final String POST = "post";
	public static final String GET = "get";
	public static final String GETALL ="getall";
	public static final String PUT = "put";
	public static final String PATCH = "patch";
	public static final String DELETE ="delete";

	/**
	 * Role names all carry the ROLE_ prefix inside the value itself.
	 */
	public static final String ROLE_ACCOUNT_BUYER = "ROLE_ACCOUNT_BUYER";
	public static final String ROLE_ACCOUNT_BUYER_ADMIN = "ROLE_ACCOUNT_BUYER_ADMIN";
	public static final String ROLE_PAYMENT_MANAGER = "ROLE_PAYMENT_MANAGER";
	public static final String ROLE_REG_USER = "ROLE_REG_USER";
	public static final String ROLE_GUEST = "ROLE_GUEST"; 
	
	public static final String REF_TRANSACTION_ID_PROP = "referenceTransactionId";
	/**
	 * The two expiry defaults are both 60 and are plain ints, each beside the property key named
	 * for the same value: chargeExpTime for the charge default and authExpTime for the auth
	 * default.
	 */
	public static final int DEFAULT_CHARGE_EXP_TIME = 60;
	public static final String CHARGE_EXP_TIME_PROP = "chargeExpTime";
	public static final int DEFAULT_AUTH_EXP_TIME = 60;
	public static final String AUTH_EXP_TIME_PROP = "authExpTime";
	
	public static final String REWARD_TYPE = "rewardType";

	/**
	 * Validator names per entity, each ending in Validator; the payment group alone has
	 * FindPrimaryPaymentValidator, and the transaction group alone has a bulk create name.
	 */
	public static final String CREATE_PAYMENT_VALIDATOR = "CreatePaymentValidator";
	public static final String PATCH_UPDATE_PAYMENT_VALIDATOR = "PatchUpdatePaymentValidator";
	public static final String FIND_PAYMENT_VALIDATOR = "FindPaymentValidator";
	public static final String FIND_ALL_PAYMENT_VALIDATOR = "FindAllPaymentValidator";
	public static final String FIND_PRIMARY_PAYMENT_VALIDATOR = "FindPrimaryPaymentValidator";
	public static final String DELETE_PAYMENT_VALIDATOR = "DeletePaymentValidator";
	public static final String DELETE_PAYMENT_PROP_VALIDATOR = "DeletePaymentPropertyValidator";
	
	public static final String CREATE_PAYMENTITEM_VALIDATOR = "CreatePaymentItemValidator";
	public static final String PATCH_UPDATE_PAYMENTITEM_VALIDATOR = "PatchUpdatePaymentItemValidator";
	public static final String FIND_PAYMENTITEM_VALIDATOR = "FindPaymentItemValidator";
	public static final String FIND_ALL_PAYMENTITEM_VALIDATOR = "FindAllPaymentItemValidator";
	public static final String DELETE_PAYMENTITEM_VALIDATOR = "DeletePaymentItemValidator";
	public static final String DELETE_PAYMENTITEM_PROP_VALIDATOR = "DeletePaymentItemPropertyValidator";
	
	public static final String CREATE_TRANSACTION_VALIDATOR = "CreateTransactionValidator";
	public static final String PATCH_TRANSACTION_VALIDATOR = "PatchTransactionValidator";
	public static final String FIND_TRANSACTION_VALIDATOR = "FindTransactionValidator";
	public static final String FIND_ALL_TRANSACTION_VALIDATOR = "FindAllTransactionValidator";
	public static final String DELETE_TRANSACTION_VALIDATOR = "DeleteTransactionValidator";
	public static final String DELETE_TRANSACTION_PROP_VALIDATOR = "DeleteTransactionPropertyValidator";
	public static final String CREATE_BULK_TRANSACTION_VALIDATOR = "CreateBulkTransactionValidator";
	
	public static final String CREATE_COLLECTIONPROVIDER_VALIDATOR = "CreateCollectionProviderValidator";
	public static final String PATCH_UPDATE_COLLECTIONPROVIDER_VALIDATOR = "PatchUpdateCollectionProviderValidator";
	public static final String FIND_COLLECTIONPROVIDER_VALIDATOR = "FindCollectionProviderValidator";
	public static final String FIND_ALL_COLLECTIONPROVIDER_VALIDATOR = "FindAllCollectionProviderValidator";
	public static final String DELETE_COLLECTIONPROVIDER_VALIDATOR = "DeleteCollectionProviderValidator";
	public static final String DELETE_COLLECTIONPROVIDER_PROP_VALIDATOR = "DeleteCollectionProviderPropertyValidator";
	
	public static final String COLLECTION_PROVIDERS_MAP = "collectionProvidersMap";
	
	/**
	 * Transaction property keys use lowercase with a transaction_ prefix, while the two bulk
	 * sibling keys on the following lines use camelCase.
	 */
	public static final String TRANSACTION_PROPERTY_MESSAGE_DETAILS = "transaction_messageinfo";
	public static final String TRANSACTION_PROPERTY_MESSAGE_REPLY_TO = "transaction_messagereplyto";
	public static final String TRANSACTION_PROPERTY_MESSAGE_PROPERTIES = "transaction_messageproperties";
	public static final String BULK_TRANSACTION_PROPERTY_SIBLING_TRANSACTION_PARAM = "bulkSiblingTransaction";
	public static final String BULK_TRANSACTION_PROPERTY_SIBLING_TRANSACTION_ALL_OR_NONE = "bulkSiblingTransactionAllOrNone";
	

}
