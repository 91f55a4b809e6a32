/*
 * Holds the shared codes for payment processors: int operation codes, which processors test in
 * supportsOp, and string keys for the property maps passed between callers and processors.
 */
package com.renvazo.payment.processor;

public final class PaymentProcessorConstants {
	
	/**
	 * The private constructor stops anyone creating an instance, so the class is used only through
	 * its static fields.
	 */
	private PaymentProcessorConstants(){}
	
	/**
	 * Each operation code is a distinct int from 1 to 16. They are compile-time constants, so
	 * switch labels such as those in TestLoyaltyPaymentProcessor.supportsOp can use them; reusing
	 * a value would make two operations indistinguishable.
	 */
	public static final int OP_AUTH = 1;
	public static final int OP_AUTHSETTLE = 2;
	public static final int OP_AUTHCANCEL = 3;
	public static final int OP_CHARGE = 4;
	public static final int OP_REFUND = 5;
	public static final int OP_REAUTH = 6;
	public static final int OP_PREAUTH = 7;
	public static final int OP_PREAUTHCANCEL = 8;
	public static final int OP_DEFAULT = 9;
	public static final int OP_PARCIALAUTHCANCEL = 10;
	public static final int OP_REFUNDREVERSE = 11;
	public static final int OP_CREATE = 12;
	public static final int OP_UPDATE = 13;
	public static final int OP_RETRIEVE = 14;
	public static final int OP_DELETE = 15;
	public static final int OP_DIRECT_CHARGE = 16;

	/**
	 * The PROPS_ keys name entries in property maps. Map lookups compare the exact string, so
	 * changing a value breaks every reader and writer that agreed on the old text.
	 */
	public static final String PROPS_LOCALE = "locale";
	public static final String PROPS_AUTH_TYPE = "authType";
	public static final String PROPS_API_KEY = "apiKey";
	public static final String PROPS_AUTH_TOKEN = "authToken";
	public static final String PROPS_PAYMENT = "payment";
	public static final String PROPS_TRANSACTION = "transaction";
	public static final String PROPS_PAYMENT_ITEM = "paymentItem";
	public static final String PROPS_PROVIDER = "provider";
	public static final String PROPS_INVOICEAMOUNT = "invoiceAmount";
	public static final String PROPS_CARDPINNUMBER = "pinNumber";
	
	/** Property to know whether payment method is default or not, confirmed by the user */
	public static final String PROPS_IS_DEFAULT = "isdefault";
	/** Property to know whether a payment method is default or not, in general */
	public static final String PROPS_DEFAULT_PAYMENT_PROP = "defaultpaymentprop";
	
	/**
	 * Keys for order, device and account data. Some values are camelCase and some are lower case,
	 * so each must be copied exactly, not inferred from the constant's name.
	 */
	public static final String PROPS_ORDER = "order";
	public static final String PROPS_CPP = "cpp";
	public static final String PROPS_DEVICE_DATA = "device_data";
	public static final String PROPS_ORDER_DETAILS_FOR_PAYMENT = "orderdetailsforpayment";
    public static final String PROPS_IS_CREDIT_PAYMENT = "iscreditpayment";
    public static final String PROPS_USER_ID = "userid";
    public static final String PROPS_IS_DEBIT_PAYMENT = "isdebitpayment";
    public static final String PROPS_STORE_ID = "storeId";
    public static final String PROPS_ACC_NO = "accountNumber";
    public static final String PROPS_CARD_TYPE = "cardType";
    public static final String PROPS_EXPIRATION_MONTH = "expirationMonth";
    public static final String PROPS_EXPIRATION_YEAR = "expirationYear";

    public static final String PROPS_LOYALTY_COLLECTION_ID = "loyaltyCollectionId";   
    
    /** Loyalty specific constants */
    public static final String PROPS_REWARDTYPE = "rewardType";
    public static final String PROPS_VERSION = "version";

    /** context props constants */
    public static final String CTXT_CUSTOM_TYPE = "type";
    /**
     * "storeid" differs only in case from PROPS_STORE_ID's "storeId", so a case-sensitive map
     * treats the two as separate entries.
     */
    public static final String CTXT_STORE_ID = "storeid";
}
