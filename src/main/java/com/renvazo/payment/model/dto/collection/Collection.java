/*
 * Carries a collection between the API and its CollectionEntity, converting both ways and holding
 * its validation rules. Building from an entity copies every field, including the read-only id and
 * audit fields, while getAsEntity copies back only name, description, business id, status and
 * properties. Validation depends on the group: name and description are required on create and
 * update, businessId only on create, status only on update. Properties are validated one by one
 * and must not repeat a name.
 */
package com.renvazo.payment.model.dto.collection;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.validation.constraints.DuplicateEntry;
import com.renvazo.payment.validation.groups.ValidateOnCreateCollection;
import com.renvazo.payment.validation.groups.ValidateOnUpdateCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(value = "Collection", description = "This model contains the collection details.")
public class Collection implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "${CollectionDTO.id.ApiModelProperty.value}", required = false, readOnly = true)
	private long id;

	/**
	 * Size has no group, so it runs in the default group, and a null name passes it; only the
	 * NotNull groups reject null.
	 */
	@Size(min = 2, max = 255)
	@NotNull(groups = { ValidateOnCreateCollection.class, ValidateOnUpdateCollection.class })
	@ApiModelProperty(value = "${CollectionDTO.name.ApiModelProperty.value}")
	private String name;

	@NotNull(groups = { ValidateOnCreateCollection.class, ValidateOnUpdateCollection.class })
	@Size(min = 2, max = 1000)
	@ApiModelProperty(value = "${CollectionDTO.description.ApiModelProperty.value}")
	private String description;

	@NotNull(groups = ValidateOnCreateCollection.class)
	@ApiModelProperty(value = "${CollectionDTO.businessId.ApiModelProperty.value}", required = false, example = "1", readOnly = true)
	private long businessId;

	@NotNull(groups = ValidateOnUpdateCollection.class)
	@ApiModelProperty(value = "${CollectionDTO.status.ApiModelProperty.value}", required = true, example = "ACTIVE")
	private CollectionEntity.Status status;

	/**
	 * Left null when there is nothing to show, so NON_NULL drops it from the JSON rather than
	 * writing an empty array.
	 */
	@Valid
	@DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@ApiModelProperty(value = "${CollectionDTO.properties.ApiModelProperty.value}")
	private List<CollectionProperty> properties;

	/**
	 * The audit fields have getters but no setters, so they are filled only by the entity
	 * constructor.
	 */
	@ApiModelProperty(value = "${CollectionDTO.createdTime.ApiModelProperty.value}", required = false, readOnly = true)
	private Date createdTime;

	@ApiModelProperty(value = "${CollectionDTO.createdBy.ApiModelProperty.value}", required = false, readOnly = true)
	private String createdBy;

	@ApiModelProperty(value = "${CollectionDTO.updatedTime.ApiModelProperty.value}", required = false, readOnly = true)
	private Date updatedTime;

	@ApiModelProperty(value = "${CollectionDTO.updatedBy.ApiModelProperty.value}", required = false, readOnly = true)
	private String updatedBy;

	/**
	 * Includes properties by default.
	 */
	public Collection(CollectionEntity collection) {
		this(collection, true);
	}

	/**
	 * With fetchLazy false, or with a null or empty property list, properties stay null, so the
	 * entity's property collection is not read into the DTO.
	 */
	public Collection(CollectionEntity collection, boolean fetchLazy) {
		this.id = collection.getId();
		this.name = collection.getName();
		this.description = collection.getDescription();
		this.businessId = collection.getBusinessId();
		this.status = collection.getStatus();
		this.createdTime = collection.getCreatedTime();
		this.createdBy = collection.getCreatedBy();
		this.updatedTime = collection.getUpdatedTime();
		this.updatedBy = collection.getUpdatedBy();

		if (fetchLazy && collection.getProperties() != null && !collection.getProperties().isEmpty()) {
			this.properties = new ArrayList<>();
			for (CollectionPropertyEntity collectionProperty : collection.getProperties())
				this.properties.add(new CollectionProperty(collectionProperty));
		}
	}

	/**
	 * JsonIgnore keeps the entity form out of the JSON. The id and audit fields are not copied, so
	 * the result is a new, unsaved entity.
	 */
	@JsonIgnore
	public CollectionEntity getAsEntity() {
		CollectionEntity collection = new CollectionEntity().setName(name).setDescription(description)
				.setBusinessId(businessId).setStatus(status);

		List<CollectionPropertyEntity> collectionProperties = null;
		if (getProperties() != null) {
			collectionProperties = new ArrayList<>();
			// Each property entity is linked back to the new parent so both sides of the relation
			// point at the same object.
			for (CollectionProperty collectionPropertyDTO : getProperties()) {
				CollectionPropertyEntity collectionProperty = collectionPropertyDTO.getAsEntity()
						.setCollection(collection);
				collectionProperties.add(collectionProperty);
			}
		}
		// A null DTO list gives the entity a null property list, not an empty one.
		collection.setProperties(collectionProperties);

		return collection;
	}

	public Collection() {
	}

	public long getId() {
		return id;
	}

	/**
	 * Setters return this, so calls can be chained.
	 */
	public Collection setId(long id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public Collection setName(String name) {
		this.name = name;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public Collection setDescription(String description) {
		this.description = description;
		return this;
	}

	public long getBusinessId() {
		return businessId;
	}

	public Collection setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}

	public CollectionEntity.Status getStatus() {
		return status;
	}

	public Collection setStatus(CollectionEntity.Status status) {
		this.status = status;
		return this;
	}

	public List<CollectionProperty> getProperties() {
		return properties;
	}

	public Collection setProperties(List<CollectionProperty> properties) {
		this.properties = properties;
		return this;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}
}
