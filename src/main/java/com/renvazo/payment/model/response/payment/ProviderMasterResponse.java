/*
 * Response wrapper on ResponseModel that holds a ResponseCode and one ProviderMaster, set through
 * chaining setters that return this.
 */
package com.renvazo.payment.model.response.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.response.ResponseModel;

import io.swagger.annotations.ApiModelProperty;

public class ProviderMasterResponse extends ResponseModel {

	private static final long serialVersionUID = 1L;
	
	private ResponseCode code;

	/**
	 * Jackson skips providerMaster when it is null or empty, so the key appears only when a value
	 * was set; code has no inclusion rule of its own.
	 */
	@ApiModelProperty(value = "${ProviderMasterResponse.providerMaster.ApiModelProperty.value}", required = false, readOnly = true)
	@JsonInclude(value = JsonInclude.Include.NON_EMPTY, content = JsonInclude.Include.NON_NULL)
	private ProviderMaster providerMaster;
	
	public ResponseCode getCode() {
		return code;
	}
	
	public ProviderMaster getProviderMaster() {
		return providerMaster;
	}

	public ProviderMasterResponse setCode(ResponseCode code) {
		this.code = code;
		return this;
	}
	
	public ProviderMasterResponse setProviderMaster(ProviderMaster providerMaster) {
		this.providerMaster = providerMaster;
		return this;
	}
}
