/*
 * List response on OutputModel that carries a ResponseCode and the CollectionProvider entries for
 * it, filled through setters that return this for chaining.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.CollectionProvider;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class CollectionProvidersResponse extends OutputModel {

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;
	

	/**
	 * A null or empty list is dropped from the output instead of being written as null or []. The
	 * setter keeps the caller's list by reference, so later changes to that list show in the
	 * response.
	 */
	@ApiModelProperty(value = "${CollectionProvidersResponse.collectionProviders.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private List<CollectionProvider> collectionProviders;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public List<CollectionProvider> getCollectionProviders() {
		return collectionProviders;
	}

	public CollectionProvidersResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public CollectionProvidersResponse setCollectionProviders(List<CollectionProvider> collectionProviders) {
		this.collectionProviders = collectionProviders;
		return this;
	}

}
