/*
 * Returns a list of collection properties with a ResponseCode, built through the no-argument
 * constructor and the chaining setters.
 */
package com.renvazo.payment.model.response.collection.property;

import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.CollectionProperty;

import java.util.List;

public class CollectionPropertiesResponse extends OutputModel {
	
	private static final long serialVersionUID = 1L;

	public CollectionPropertiesResponse() {
	}
	
	private ResponseCode code;
	
	/**
	 * Unlike the single-property response, no inclusion rule applies here, so a null list is still
	 * serialized under default Jackson settings.
	 */
	private List<CollectionProperty> collectionProperties;

	public ResponseCode getCode() {
		return code;
	}

	public List<CollectionProperty> getCollectionProperties() {
		return collectionProperties;
	}

	public CollectionPropertiesResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	/**
	 * Stores the reference passed in; no copy is made.
	 */
	public CollectionPropertiesResponse setCollectionProperties(List<CollectionProperty> collectionProperties) {
		this.collectionProperties = collectionProperties;
		return this;
	}
	
	
}
