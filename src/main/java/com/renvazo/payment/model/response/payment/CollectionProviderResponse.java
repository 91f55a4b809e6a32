/*
 * Serializable response wrapper that pairs a ResponseCode with one CollectionProvider. The setters
 * return this, so a result can be built in one chained expression, e.g. new
 * CollectionProviderResponse().setCode(c).setCollectionProvider(p).
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.response.ResponseModel;

import io.swagger.annotations.ApiModelProperty;

public class CollectionProviderResponse extends ResponseModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;

	/**
	 * Jackson leaves collectionProvider out of the JSON when it is null or empty. The code field
	 * has no such rule and follows the mapper's default inclusion.
	 */
	@ApiModelProperty(value = "${CollectionProviderResponse.collectionProvider.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private CollectionProvider collectionProvider;

	public ResponseCode getCode() {
		return code;
	}

	public CollectionProvider getCollectionProvider() {
		return collectionProvider;
	}

	public CollectionProviderResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}

	public CollectionProviderResponse setCollectionProvider(CollectionProvider collectionProvider) {
		this.collectionProvider = collectionProvider;
		return this;
	}

}
