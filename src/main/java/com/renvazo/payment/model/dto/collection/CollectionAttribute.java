/*
 * A read-only view of a collection attribute entity, copied field by field in the constructor. For
 * ENUM and ENUM_MULTISELECT attributes, the entity's rule is split on commas to list the allowed
 * values. Every other type, and a null type, leaves that list null.
 */
package com.renvazo.payment.model.dto.collection;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.model.entity.collection.CollectionAttributeEntity;
import com.renvazo.payment.model.entity.collection.CollectionAttributeType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@ApiModel(value = "CollectionAttribute", description = "This model contains the collection attribute details.")
public class CollectionAttribute implements Serializable {

	private static final long serialVersionUID = -1761108348057847407L;

	@ApiModelProperty(value = "${CollectionAttributeDTO.name.ApiModelProperty.value}", readOnly = true)
	protected String name;

	@ApiModelProperty(value = "${CollectionAttributeDTO.type.ApiModelProperty.value}", readOnly = true)
	protected String type;

	@ApiModelProperty(value = "${CollectionAttributeDTO.description.ApiModelProperty.value}", readOnly = true)
	protected String description;

	@ApiModelProperty(value = "${CollectionAttributeDTO.defaultValue.ApiModelProperty.value}", readOnly = true)
	protected String defaultValue;

	/**
	 * NON_DEFAULT leaves the field out of the JSON when it is null, which is the case for non-enum
	 * types.
	 */
	@ApiModelProperty(value = "${CollectionAttributeDTO.possibleValues.ApiModelProperty.value}", readOnly = true)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private List<String> possibleValues;

	@ApiModelProperty(value = "${CollectionAttributeDTO.nullable.ApiModelProperty.value}", readOnly = true)
	protected boolean nullable;

	public CollectionAttribute(CollectionAttributeEntity attribute) {
		this.name = attribute.getName();
		this.description = attribute.getDescription();
		this.defaultValue = attribute.getDefaultValue();
		this.nullable = attribute.isNullable();
		this.type = attribute.getType();

		// The type is matched by the enum constant's string form.
		if (this.type != null && (this.type.equals(CollectionAttributeType.ENUM_MULTISELECT.toString())
				|| this.type.equals(CollectionAttributeType.ENUM.toString())))
			this.possibleValues = Arrays.asList(attribute.getRule().split(","));
	}

	public CollectionAttribute() {
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public List<String> getPossibleValues() {
		return possibleValues;
	}

	public boolean isNullable() {
		return nullable;
	}
}
