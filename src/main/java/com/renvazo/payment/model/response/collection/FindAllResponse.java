/*
 * Pairs a ResponseCode with a CollectionsResponse holding the listed collections and paging
 * details, as in new FindAllResponse().setCode(c).setCollectionsResponse(r).
 */
package com.renvazo.payment.model.response.collection;

import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;

public class FindAllResponse extends OutputModel{
	
	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;
	
	/**
	 * Null until setCollectionsResponse is called, since no constructor sets it.
	 */
	private CollectionsResponse collectionsResponse;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public FindAllResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public CollectionsResponse getCollectionsResponse() {
		return collectionsResponse;
	}
	
	public FindAllResponse setCollectionsResponse(CollectionsResponse collectionsResponse) {
		this.collectionsResponse = collectionsResponse;
		return this;
	}

}
