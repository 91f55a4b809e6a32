/*
 * A named value that belongs to a collection and maps to a CollectionPropertyEntity keyed by
 * collection id and name. Names are 1 to 50 letters, digits or underscores. They are required in
 * the collection create, update and patch groups and in the property-create group. Values may be
 * empty and hold up to 250 characters.
 */
package com.renvazo.payment.model.dto.collection;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.validation.groups.ValidateOnCreateCollection;
import com.renvazo.payment.validation.groups.ValidateOnCreateCollectionProperty;
import com.renvazo.payment.validation.groups.ValidateOnPatchUpdateCollection;
import com.renvazo.payment.validation.groups.ValidateOnUpdateCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

@ApiModel(value = "CollectionProperty", description = "This model contains the collection property details.")
public class CollectionProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Size and Pattern run in the default group; the asterisk alone would allow an empty name, but
	 * Size needs at least one character.
	 */
	@Size(min = 1, max = 50)
	@Pattern(regexp = "^[a-zA-Z0-9_]*$")
	@NotNull(groups = { ValidateOnCreateCollection.class, ValidateOnUpdateCollection.class,
			ValidateOnPatchUpdateCollection.class, ValidateOnCreateCollectionProperty.class })
	@ApiModelProperty(value = "${CollectionPropertyDTO.name.ApiModelProperty.value}")
	private String name;

	/**
	 * Hidden from the API docs and has no setter, so it is set only from an entity and is 0 on a
	 * DTO read from JSON.
	 */
	@ApiModelProperty(value = "${X_COLLECTION_ID}", hidden = true)
	private long collectionId;

	@Size(min = 0, max = 250)
	@ApiModelProperty(value = "${CollectionPropertyDTO.value.ApiModelProperty.value}")
	private String value;

	/**
	 * Both the collection id and the name come from the entity's composite key.
	 */
	public CollectionProperty(CollectionPropertyEntity collectionProperty) {
		this.collectionId = collectionProperty.getId().getCollectionId();
		this.name = collectionProperty.getId().getName();
		this.value = collectionProperty.getValue();
	}

	/**
	 * The key is rebuilt from this DTO's collectionId and name. When the DTO came from JSON, the
	 * collectionId part is 0.
	 */
	@JsonIgnore
	public CollectionPropertyEntity getAsEntity() {
		return new CollectionPropertyEntity().setId(new CollectionPropertyEntity.Key(this.collectionId, this.name))
				.setValue(this.value);
	}

	public CollectionProperty() {
	}

	public String getName() {
		return name;
	}

	public CollectionProperty setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return value;
	}

	public CollectionProperty setValue(String value) {
		this.value = value;
		return this;
	}
}
