/*
 * Holds shared string and number constants for request handling: page defaults and a page-size
 * cap, the names of request parameters, and reusable description texts for item fields,
 * collections and paged responses.
 */
package com.renvazo.payment.constant;

public class RequestParameter {

	/**
	 * Constants used to for request parameter page size and default value
	 */

	public static final String DEFAULT_PAGE_NUMBER = "1";
	/**
	 * The page number and size defaults are strings while the cap below is an int, so a size has
	 * to be parsed before it can be compared with the cap.
	 */
	public static final String DEFAULT_PAGE_SIZE = "10";
	/**
	 * Upper bound on page size, ten times the default of 10.
	 */
	public static final int MAX_PAGE_SIZE = 100;

	/**
	 * Protected rather than private, so subclasses can still extend the class while code elsewhere
	 * cannot create instances; every member is static, so none are needed.
	 */
	protected RequestParameter() {
		// To Override the default access
	}

	/**
	 * Constants used to for request parameter names
	 */
	public static final String ID = "id";
	/**
	 * PAGE and SIZE are the parameter names that the DEFAULT_PAGE_NUMBER and DEFAULT_PAGE_SIZE
	 * values above go with.
	 */
	public static final String PAGE = "page";
	public static final String SIZE = "size";
	public static final String FILTER = "filter";
	public static final String BUSINESS_ID = "businessId";
	public static final String PAYMENTID = "paymentId";
	public static final String VERSION = "version";
	public static final String PARAM_NAME = "name";
	public static final String LOCALE = "locale";
	/**
	 * The default locale is written as language and country joined by an underscore.
	 */
	public static final String DEFAULT_LOCALE = "en_US";
	
	/**
	 * Description constants used commonly
	 */
	public static final String IDENTIFIER = "It refers to the identifier of the item.";
	/**
	 * BUSINESSID holds description text, while BUSINESS_ID above holds the parameter name itself.
	 */
	public static final String BUSINESSID = "It refers the businessId of the item.";
	/**
	 * The length bounds of 2 to 100 appear only in this text; nothing in this class checks them.
	 */
	public static final String NAME = "Name of an item. Min length = 2, MaxLength = 100";
	public static final String DESCRIPTION = "It refers the description of the item.";
	public static final String STATUS = "It is a boolean parameter specifies whether the item entity is active or inactive. default value is false";
	public static final String CREATEDON = "It indicates the time when the item was created. "
			+ "it cannot be updated. it is a long value represents the created time. for ex: 1537470589";
	public static final String CREATEDBY = "This parameter consist of the admin user id who created the item entity. "
			+ "It cannot be updated. it is a long value which indicates the userId. for ex : 12233";
	public static final String UPDATEDON = "It indicates the time when the item was updated least recently. "
			+ "It will keep updated for each updates made in item. it is a long value represents the updated time. For ex: 1537470589";
	public static final String UPDATEDBY = "It refers to the item updated by whom. It holds the time stamp value. It is a long value which indicates the userId. for ex : 12233";

	/**
	 * Description constants used commonly
	 */
	public static final String VALUE = "It contains the value";
	public static final String LOCKED = "The boolean parameter specifies whether the item is locked or not.";

	/**
	 * Description constants used commonly
	 */
	public static final String PROPERTY_NAME = "Collection property name must not be null or empty";
	public static final String PROPERTY_VALUE = "Collection property value";
	public static final String COLLECTION_ID = "An unique identifier that represets a collection and "
			+ "holds a long value. This field cannot be null or empty";
	public static final String COLLECTIONS = "It contains the list of collection information.";
	public static final String ATTRIBUTES = "This attribute holds the response of list of collection property instance.";
	public static final String PAGEABLE_INFO = "Page data of the response";
	public static final String REASON = "It contains the information of items.";
}
