/*
 * Wraps a single payment type, required by bean validation, as one entry among the types a
 * provider master supports.
 */
package com.renvazo.payment.model.dto.payment;

import com.renvazo.payment.model.entity.payment.PaymentType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * This Data Transfer Object is used for the service model related to
 * ProviderMaster PaymentType Mapping
 */
@ApiModel(value = "ProviderMasterTypeMapping", description = "This model defines what are the different payment types does ProviderMaster supports.")
public class ProviderMasterTypeMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null fails validation. JSON binds it by enum constant name such as CREDITCARD, and setType
	 * returns this for chaining.
	 */
	@NotNull
	@ApiModelProperty(value = "${ProviderMasterTypeMappingDTO.type.ApiModelProperty.value}", name = "type", dataType = "enum", example = "CREDITCARD")
	private PaymentType       type;

	public PaymentType getType() {
		return type;
	}

	public ProviderMasterTypeMapping setType(PaymentType type) {
		this.type = type;
		return this;
	}
}
