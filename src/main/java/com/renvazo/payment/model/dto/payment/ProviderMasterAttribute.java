/*
 * Describes one attribute that a provider master defines: its name, a type taken from the entity's
 * Type enum, and whether the attribute is updatable and encrypted. Bean validation requires the
 * name and type. The fluent setters return this so an attribute can be built in one chained call.
 */
package com.renvazo.payment.model.dto.payment;

import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * This Data Transfer Object is used for the service model related to
 * ProviderMaster Attribute
 */
@ApiModel(value = "ProviderMasterPaymentAttribute", description = "This model defines ProviderMaster attributes.")
public class ProviderMasterAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	@NotNull
	@ApiModelProperty(value = "${ProviderMasterPaymentAttribute.name.ApiModelProperty.value}", name = "name", dataType = "String", example = "CardNumber")
	private String              name;

	/**
	 * Bound from JSON by enum constant name such as SCRUB; a name that is not a constant of
	 * ProviderMasterAttributeEntity.Type fails deserialization.
	 */
	@NotNull
	@ApiModelProperty(value = "${ProviderMasterPaymentAttribute.type.ApiModelProperty.value}", name = "type", dataType = "enum", example = "SCRUB")
	private ProviderMasterAttributeEntity.Type type;

	/**
	 * A primitive, so a request that omits it leaves the value false.
	 */
	@NotNull
	@ApiModelProperty(value = "${ProviderMasterPaymentAttribute.updatable.ApiModelProperty.value}", name = "updatable", dataType = "Boolean", example = "false")
	private boolean             updatable;

	/**
	 * Also primitive and defaulting to false; unlike the fields above it carries no validation
	 * constraint.
	 */
	@ApiModelProperty(value = "${ProviderMasterPaymentAttribute.encrypted.ApiModelProperty.value}", name = "encrypted", dataType = "Boolean", example = "false")
	private boolean             encrypted;

	/**
	 * Explicit no-argument constructor; there is no constructor taking field values, so fields are
	 * set through the chained setters.
	 */
	public ProviderMasterAttribute() {
	}

	public String getName() {
		return name;
	}

	public ProviderMasterAttributeEntity.Type getType() {
		return type;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public ProviderMasterAttribute setName(String name) {
		this.name = name;
		return this;
	}

	public ProviderMasterAttribute setType(ProviderMasterAttributeEntity.Type type) {
		this.type = type;
		return this;
	}

	public ProviderMasterAttribute setUpdatable(boolean updatable) {
		this.updatable = updatable;
		return this;
	}

	public ProviderMasterAttribute setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		return this;
	}
}
