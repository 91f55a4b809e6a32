/*
 * Describes one transaction against a payment item: an amount, a transaction type, a list of named
 * properties, and the outcome fields status, responseCode and responseMessage. Clients supply
 * value, type, paymentItemId and properties. The id, status, response fields and creation fields
 * are documented as read-only. BulkTransaction carries a list of these objects together with its
 * all-or-none flag. All setters return the same instance for chaining.
 */
package com.renvazo.payment.model.dto.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;
import com.renvazo.payment.validation.constraints.DuplicateEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.audit4j.core.annotation.IgnoreAudit;

@ApiModel(value = "Transaction", description = "This model contains the details of Transaction.")
public class Transaction implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "${TransactionDTO.id.ApiModelProperty.value}", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               id;

	@ApiModelProperty(value = "${TransactionDTO.value.ApiModelProperty.value}", name = "value", dataType = "BigDecimal", required = true, example = "100.00", readOnly = false, allowEmptyValue = false)
	private BigDecimal         value;

	/**
	 * Documented under the name transactionType, while Jackson still reads and writes it as type.
	 * The ApiModelProperty name does not rename the JSON property.
	 */
	@ApiModelProperty(value = "${TransactionDTO.type.ApiModelProperty.value}", name = "transactionType", dataType = "enum", required = true, example = "AUTH", readOnly = false)
	private TransactionType    type;

	/**
	 * Like type, documented under a different name (Status) than the JSON property status.
	 */
	@ApiModelProperty(value = "${TransactionDTO.status.ApiModelProperty.value}", name = "Status", dataType = "enum", required = false, example = "SUCCESS", readOnly = true)
	private TransactionEntity.Status status;

	/**
	 * Together with responseMessage, reports the processing result, for example code
	 * PYMT_PROPS_MISSING_400 with the message that required payment properties are missing.
	 */
	@ApiModelProperty(value = "${TransactionDTO.responseCode.ApiModelProperty.value}", name = "responseCode", dataType = "String", required = false, example = "PYMT_PROPS_MISSING_400", readOnly = true, allowEmptyValue = false)
	private String             responseCode;

	@ApiModelProperty(value = "${TransactionDTO.responseMessage.ApiModelProperty.value}", name = "responseMessage", dataType = "String", required = false, example = "Required payment properties are missing to create a token.", readOnly = true, allowEmptyValue = false)
	private String             responseMessage;

	@ApiModelProperty(value = "${TransactionDTO.paymentItemId.ApiModelProperty.value}", name = "paymentItemId", dataType = "Long", required = true, example = "1", readOnly = false, allowEmptyValue = false)
	private Long               paymentItemId;

	@IgnoreAudit
	@ApiModelProperty(value = "${TransactionDTO.properties.ApiModelProperty.value}", name = "properties", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
	@Valid
	@DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<Property>     properties;

	/**
	 * Unlike in PaymentItem, these creation fields are not transient, so Java serialization keeps
	 * them.
	 */
	@ApiModelProperty(value = "${CREATED_BY}", name = "createdBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
	private String              createdBy;

	@ApiModelProperty(value = "${CREATED_TIME}", name = "createdtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
	private Date              createdTime;

	public Transaction setId(Long id) {
		this.id = id;
		return this;
	}

	public Transaction setValue(BigDecimal value) {
		this.value = value;
		return this;
	}

	public Transaction setType(TransactionType type) {
		this.type = type;
		return this;
	}

	public Transaction setStatus(TransactionEntity.Status status) {
		this.status = status;
		return this;
	}

	public Transaction setResponseCode(String responseCode) {
		this.responseCode = responseCode;
		return this;
	}

	public Transaction setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
		return this;
	}

	public Transaction setPaymentItemId(Long paymentItemId) {
		this.paymentItemId = paymentItemId;
		return this;
	}

	/**
	 * Keeps the given list reference without copying it.
	 */
	public Transaction setProperties(List<Property> properties) {
		this.properties = properties;
		return this;
	}

	public Transaction setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public Transaction setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public Long getId() {
		return id;
	}

	public BigDecimal getValue() {
		return value;
	}

	public TransactionType getType() {
		return type;
	}

	public TransactionEntity.Status getStatus() {
		return status;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public Long getPaymentItemId() {
		return paymentItemId;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}
}
