/*
 * Represents a payment method of a collection as exchanged over the API: its type, default and
 * profile flags, status, billing address, provider tokens, properties, owner ids and audit stamps.
 * Every field has a plain getter and a setter that assigns and returns the same instance for
 * chaining. Bean validation cascades only into paymentProperties, which also carries the
 * duplicate-entry constraint on names; billingAddress and paymentProperties are excluded from
 * auditing. All fields other than name, type, the two flags, billingAddress and paymentProperties
 * are marked read-only in the docs.
 */
package com.renvazo.payment.model.dto.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentType;
import com.renvazo.payment.validation.constraints.DuplicateEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.audit4j.core.annotation.IgnoreAudit;

/**
 * A payment of a collection, with its billing address, provider tokens and properties.
 */
@ApiModel(value = "Payment", description = "This model contains the details of Payment.")
public class Payment implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "Id of the payment.", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               id;

	@ApiModelProperty(value = "Id of the collection the payment belongs to.", name = "collectionId", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               collectionId;

	@ApiModelProperty(value = "Name of the payment.", name = "name", dataType = "String", required = false, example = "My card", readOnly = false, allowEmptyValue = false)
	private String             name;

	/**
	 * Required in the docs, but nothing on this field enforces it during bean validation, so a
	 * null type passes here.
	 */
	@ApiModelProperty(value = "Type of the payment.", name = "type", dataType = "enum", required = true, example = "CREDITCARD", readOnly = false)
	private PaymentType        type;

	/**
	 * Primitive, so a value the client leaves out reads as false rather than null; its Swagger
	 * annotation sits on the isDefault() getter instead.
	 */
	private boolean            isDefault;

	/**
	 * Boxed Boolean, so unlike isDefault it can stay null when the client leaves it out.
	 */
	@ApiModelProperty(value = "Whether the payment is shown in the profile.", name = "showInProfile", dataType = "Boolean", required = false, example = "true", readOnly = false)
	private Boolean            showInProfile;

	/**
	 * Uses the enum nested in PaymentEntity, so this DTO and the entity share the same status
	 * constants; it is read-only in the docs.
	 */
	@ApiModelProperty(value = "Status of the payment.", name = "status", dataType = "enum", required = false, example = "ACTIVE", readOnly = true)
	private PaymentEntity.Status status;

	@IgnoreAudit
	@ApiModelProperty(value = "Billing address of the payment.", name = "billingAddress", required = false, readOnly = false)
	private BillingAddress     billingAddress;

	@ApiModelProperty(value = "Provider tokens of the payment.", name = "providers", dataType = "List", required = false, readOnly = true, allowEmptyValue = true)
	private List<PaymentProvider> providers;

	@IgnoreAudit
	@ApiModelProperty(value = "Properties of the payment.", name = "paymentProperties", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
	@Valid
	@DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<Property>     paymentProperties;

	@ApiModelProperty(value = "Response message of the payment.", name = "responseMessage", dataType = "String", required = false, readOnly = true, allowEmptyValue = true)
	private String             responseMessage;

	/**
	 * Owner ids are strings, unlike the Long ids above, and are read-only in the docs.
	 */
	@ApiModelProperty(value = "Id of the user who owns the payment.", name = "userId", dataType = "String", required = false, readOnly = true, allowEmptyValue = true)
	private String             userId;

	@ApiModelProperty(value = "Id of the account that owns the payment.", name = "accountId", dataType = "String", required = false, readOnly = true, allowEmptyValue = true)
	private String             accountId;

	@ApiModelProperty(value = "${CREATED_BY}", name = "createdBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
	private String             createdBy;

	@ApiModelProperty(value = "${CREATED_TIME}", name = "createdtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
	private Date               createdTime;

	@ApiModelProperty(value = "${UPDATED_BY}", name = "updatedBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
	private String             updatedBy;

	@ApiModelProperty(value = "${UPDATED_TIME}", name = "updatedtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
	private Date               updatedTime;

	public Long getId() {
		return id;
	}

	public Long getCollectionId() {
		return collectionId;
	}

	public String getName() {
		return name;
	}

	public PaymentType getType() {
		return type;
	}

	/**
	 * Jackson derives the property name "default" from isDefault() and pairs it with setDefault,
	 * so the payload key is "default", not "isDefault".
	 */
	@ApiModelProperty(value = "Whether this is the default payment.", name = "default", dataType = "Boolean", required = false, example = "false", readOnly = false)
	public boolean isDefault() {
		return isDefault;
	}

	public Boolean getShowInProfile() {
		return showInProfile;
	}

	public PaymentEntity.Status getStatus() {
		return status;
	}

	public BillingAddress getBillingAddress() {
		return billingAddress;
	}

	public List<PaymentProvider> getProviders() {
		return providers;
	}

	public List<Property> getPaymentProperties() {
		return paymentProperties;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public Payment setId(Long id) {
		this.id = id;
		return this;
	}

	public Payment setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public Payment setName(String name) {
		this.name = name;
		return this;
	}

	public Payment setType(PaymentType type) {
		this.type = type;
		return this;
	}

	public Payment setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		return this;
	}

	public Payment setShowInProfile(Boolean showInProfile) {
		this.showInProfile = showInProfile;
		return this;
	}

	public Payment setStatus(PaymentEntity.Status status) {
		this.status = status;
		return this;
	}

	public Payment setBillingAddress(BillingAddress billingAddress) {
		this.billingAddress = billingAddress;
		return this;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are visible through this
	 * payment.
	 */
	public Payment setProviders(List<PaymentProvider> providers) {
		this.providers = providers;
		return this;
	}

	public Payment setPaymentProperties(List<Property> paymentProperties) {
		this.paymentProperties = paymentProperties;
		return this;
	}

	public Payment setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
		return this;
	}

	public Payment setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public Payment setAccountId(String accountId) {
		this.accountId = accountId;
		return this;
	}

	public Payment setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public Payment setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public Payment setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public Payment setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}
}
