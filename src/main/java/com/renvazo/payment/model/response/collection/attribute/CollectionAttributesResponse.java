/*
 * Returns the attributes of a collection as a list alongside a ResponseCode. Both fields are
 * marked read-only in the generated API documentation and are filled through the setters, which
 * return this for chaining.
 */
package com.renvazo.payment.model.response.collection.attribute;

import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionAttribute;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "CollectionAttributesResponse",
		description = "This model contains a list of collection attributes as response." )
public class CollectionAttributesResponse extends OutputModel {
	
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "${CollectionAttributeResponse.code.ApiModelProperty.value}",
	readOnly = true)
	private ResponseCode code;
	
	/**
	 * The list has no inclusion rule, so under Jackson's default settings a null list is written
	 * as null rather than omitted.
	 */
	@ApiModelProperty(value = "${CollectionAttributeResponse.collectionAttributes.ApiModelProperty.value}",
	readOnly = true)
	private List<CollectionAttribute> collectionAttributes;

	public ResponseCode getCode() {
		return code;
	}

	public List<CollectionAttribute> getCollectionAttributes() {
		return collectionAttributes;
	}

	public CollectionAttributesResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	/**
	 * Keeps the caller's list reference as is, without copying.
	 */
	public CollectionAttributesResponse setCollectionAttributes(List<CollectionAttribute> collectionAttributes) {
		this.collectionAttributes = collectionAttributes;
		return this;
	}
	
}
