/*
 * Defines a payment provider as sent over the API: its name, currency type, the payment types it
 * supports, its attributes and properties, the processor class name, and audit stamps. Fields are
 * read through plain getters and written through setters that return the same instance for
 * chaining. Bean validation cascades into supportedTypes, attributes and properties; the
 * properties list also carries the duplicate-entry constraint on names, is skipped by auditing and
 * is left out of JSON when null. The API docs mark name, currencyType, supportedTypes and
 * processorClassName required, but no field here has a constraint that enforces presence.
 */
package com.renvazo.payment.model.dto.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.validation.constraints.DuplicateEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.audit4j.core.annotation.IgnoreAudit;

/**
 * A payment provider definition: its supported payment types, attributes, properties and processor.
 */
@ApiModel(value = "ProviderMaster", description = "This model contains the details of ProviderMaster.")
public class ProviderMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "Id of the provider master.", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               id;

	/**
	 * Required in the docs only; a null or empty name is not rejected by any constraint in this
	 * class.
	 */
	@ApiModelProperty(value = "Name of the provider master.", name = "name", dataType = "String", required = true, example = "TestProvider", readOnly = false, allowEmptyValue = false)
	private String             name;

	/**
	 * An enum, so JSON input must match one of the CurrencyType constant names or Jackson fails to
	 * deserialize the request.
	 */
	@ApiModelProperty(value = "Currency type of the provider master.", name = "currencyType", dataType = "enum", required = true, readOnly = false)
	private ProviderMasterEntity.CurrencyType currencyType;

	@ApiModelProperty(value = "Payment types the provider master supports.", name = "supportedTypes", dataType = "List", required = true, readOnly = false)
	@Valid
	private List<ProviderMasterTypeMapping> supportedTypes;

	/**
	 * The same cascading applies to each attribute entry; null or empty lists pass.
	 */
	@ApiModelProperty(value = "Attributes of the provider master.", name = "attributes", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
	@Valid
	private List<ProviderMasterAttribute> attributes;

	@IgnoreAudit
	@ApiModelProperty(value = "Properties of the provider master.", name = "properties", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
	@Valid
	@DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<Property>     properties;

	/**
	 * Stored as plain text; nothing in this class checks that it names a loadable class.
	 */
	@ApiModelProperty(value = "Fully qualified class name of the payment processor.", name = "processorClassName", dataType = "String", required = true, readOnly = false, allowEmptyValue = false)
	private String             processorClassName;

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

	public String getName() {
		return name;
	}

	public ProviderMasterEntity.CurrencyType getCurrencyType() {
		return currencyType;
	}

	public List<ProviderMasterTypeMapping> getSupportedTypes() {
		return supportedTypes;
	}

	public List<ProviderMasterAttribute> getAttributes() {
		return attributes;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public String getProcessorClassName() {
		return processorClassName;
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

	public ProviderMaster setId(Long id) {
		this.id = id;
		return this;
	}

	public ProviderMaster setName(String name) {
		this.name = name;
		return this;
	}

	public ProviderMaster setCurrencyType(ProviderMasterEntity.CurrencyType currencyType) {
		this.currencyType = currencyType;
		return this;
	}

	/**
	 * The list setters keep the caller's list reference, so later changes made to that list are
	 * visible here.
	 */
	public ProviderMaster setSupportedTypes(List<ProviderMasterTypeMapping> supportedTypes) {
		this.supportedTypes = supportedTypes;
		return this;
	}

	public ProviderMaster setAttributes(List<ProviderMasterAttribute> attributes) {
		this.attributes = attributes;
		return this;
	}

	public ProviderMaster setProperties(List<Property> properties) {
		this.properties = properties;
		return this;
	}

	public ProviderMaster setProcessorClassName(String processorClassName) {
		this.processorClassName = processorClassName;
		return this;
	}

	public ProviderMaster setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public ProviderMaster setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public ProviderMaster setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public ProviderMaster setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}
}
