/*
 * Describes one provider attached to a collection: the provider master it points at, its own list
 * of name/value properties, and audit stamps. Fields are read through plain getters and written
 * through setters that return the same instance for chaining. Bean validation cascades into the
 * properties list, which also carries the duplicate-entry constraint on names, is left out of
 * auditing and is omitted from JSON when null. Ids and audit fields are marked read-only in the
 * API docs, and providerMasterId is the only field marked required.
 */
package com.renvazo.payment.model.dto.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.validation.constraints.DuplicateEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.audit4j.core.annotation.IgnoreAudit;

/**
 * Links a collection to a provider master, with the collection's own provider properties.
 */
@ApiModel(value = "CollectionProvider", description = "This model contains the details of CollectionProvider.")
public class CollectionProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read-only in the docs, meaning clients are not expected to send it; nothing in this class
	 * stops it from being set.
	 */
	@ApiModelProperty(value = "Id of the collection provider.", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               id;

	@ApiModelProperty(value = "Id of the collection.", name = "collectionId", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long               collectionId;

	@ApiModelProperty(value = "Id of the provider master.", name = "providerMasterId", dataType = "Long", required = true, example = "1", readOnly = false, allowEmptyValue = false)
	private Long               providerMasterId;

	@IgnoreAudit
	@ApiModelProperty(value = "Properties of the collection provider.", name = "properties", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
	@Valid
	@DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<Property>     properties;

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

	public Long getProviderMasterId() {
		return providerMasterId;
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

	public String getUpdatedBy() {
		return updatedBy;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public CollectionProvider setId(Long id) {
		this.id = id;
		return this;
	}

	public CollectionProvider setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public CollectionProvider setProviderMasterId(Long providerMasterId) {
		this.providerMasterId = providerMasterId;
		return this;
	}

	/**
	 * The list reference is stored as passed, so later changes the caller makes to that list show
	 * up in this object.
	 */
	public CollectionProvider setProperties(List<Property> properties) {
		this.properties = properties;
		return this;
	}

	public CollectionProvider setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public CollectionProvider setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public CollectionProvider setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public CollectionProvider setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}
}
