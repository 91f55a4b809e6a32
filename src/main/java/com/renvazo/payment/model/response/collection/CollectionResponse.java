/*
 * Carries one collection together with a ResponseCode; the setters return this, so both can be set
 * in one chain.
 */
package com.renvazo.payment.model.response.collection;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.collection.Collection;

public class CollectionResponse extends OutputModel{
	
	public CollectionResponse() {
	}

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;
	/**
	 * The NON_EMPTY inclusion leaves collection out of the JSON when it is null or empty, so a
	 * response holding only a code serializes without it.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private Collection collection;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public CollectionResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public Collection getCollection() {
		return collection;
	}
	
	public CollectionResponse setCollection(Collection collection) {
		this.collection = collection;
		return this;
	}

}
