/*
 * Returns a single collection property with a ResponseCode; the setters return this, so both can
 * be set in one chain after the no-argument constructor.
 */
package com.renvazo.payment.model.response.collection.property;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionProperty;

public class CollectionPropertyResponse extends OutputModel {
	
	private static final long serialVersionUID = 6830191125635212861L;

	public CollectionPropertyResponse() {
	}
	
	private ResponseCode code;
	
	/**
	 * NON_EMPTY drops collectionProperty from the JSON when it is null or empty, so a response
	 * carrying only a code serializes without it.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private CollectionProperty collectionProperty;

	public ResponseCode getCode() {
		return code;
	}

	public CollectionPropertyResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public CollectionProperty getCollectionProperty() {
		return collectionProperty;
	}

	public CollectionPropertyResponse setCollectionProperty(CollectionProperty collectionProperty) {
		this.collectionProperty = collectionProperty;
		return this;
	}

}
