/*
 * Holds one provider token belonging to a payment, together with who created it and when. Getters
 * return the stored fields, and setters assign and return the same instance so calls chain. Every
 * field is marked read-only in the API docs, and none carries a validation constraint. Only
 * creation stamps are kept, with no updatedBy or updatedTime.
 */
package com.renvazo.payment.model.dto.payment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * A provider token held by a payment.
 */
@ApiModel(value = "PaymentProvider", description = "This model contains the provider token of a payment.")
public class PaymentProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "Id of the payment provider.", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
	private Long id;

	/**
	 * Token text kept as issued; allowEmptyValue only affects the docs.
	 */
	@ApiModelProperty(value = "Token issued by the payment provider.", name = "token", dataType = "String", required = false, readOnly = true, allowEmptyValue = true)
	private String token;

	@ApiModelProperty(value = "${CREATED_BY}", name = "createdBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
	private String createdBy;

	@ApiModelProperty(value = "${CREATED_TIME}", name = "createdtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
	private Date createdTime;

	public Long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public PaymentProvider setId(Long id) {
		this.id = id;
		return this;
	}

	public PaymentProvider setToken(String token) {
		this.token = token;
		return this;
	}

	public PaymentProvider setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public PaymentProvider setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}
}
