/*
 * List counterpart on OutputModel: a ResponseCode plus the ProviderMaster entries, filled through
 * setters that each return this.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.ProviderMaster;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ProviderMastersResponse extends OutputModel {

	private static final long serialVersionUID = 1L;

	private ResponseCode code;

	/**
	 * Null or empty lists are omitted from the output, so a client cannot tell no matches from an
	 * unset field. The list is kept by reference.
	 */
	@ApiModelProperty(value = "${ProviderMastersResponse.providerMasters.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private List<ProviderMaster> providerMasters;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public List<ProviderMaster> getProviderMasters() {
		return providerMasters;
	}

	public ProviderMastersResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public ProviderMastersResponse setProviderMasters(List<ProviderMaster> providerMasters) {
		this.providerMasters = providerMasters;
		return this;
	}
}
