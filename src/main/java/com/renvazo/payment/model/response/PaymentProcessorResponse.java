/*
 * Holds what a third-party payment processor returned: an error code and message, or a
 * confirmation code and time, plus a free-form properties string and card details. Jackson builds
 * it through the annotated five-argument constructor. The no-argument constructor and the setters,
 * each returning this, let code build one step by step, as in new
 * PaymentProcessorResponse().setErrorcode(c).setErrormessage(m).
 */
package com.renvazo.payment.model.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renvazo.payment.model.payment.CardDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "PaymentProcessorResponse",
description = "This response consists of third party processor response.")
public class PaymentProcessorResponse implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -158827393534748115L;
	/**
	 * Each ApiModelProperty takes its description from a ${...} placeholder key rather than
	 * literal text, and marks the field optional and read-only in the API docs.
	 */
	@ApiModelProperty(value = "${PaymentProcessorResponse.errorcode.ApiModelProperty.value}", 
	name =  "errorcode", dataType =  "String", required = false, readOnly = true)
	private String errorcode;
	@ApiModelProperty(value = "${PaymentProcessorResponse.errormessage.ApiModelProperty.value}",
	name =  "errormessage", dataType =  "String", required = false, readOnly = true)
	private String errormessage;
	@ApiModelProperty(value = "${PaymentProcessorResponse.confirmationcode.ApiModelProperty.value}", 
	name =  "confirmationcode", dataType =  "String", required = false, readOnly = true)
	private String confirmationcode;
	/**
	 * Held as a primitive long, so an unset confirmation time reads as 0 rather than null, and
	 * callers cannot tell "not set" from zero.
	 */
	@ApiModelProperty(value = "${PaymentProcessorResponse.confirmationtime.ApiModelProperty.value}",
	name =  "confirmationtime", dataType =  "String", required = false, readOnly = true)
	private long confirmationtime;
	@ApiModelProperty(value = "${PaymentProcessorResponse.properties.ApiModelProperty.value}",
	name =  "properties", dataType =  "String", required = false, readOnly = true)
	private String properties;
	@ApiModelProperty(value = "${PaymentProcessorResponse.cardDetail.ApiModelProperty.value}",
	name =  "cardDetail", dataType =  "String", required = false, readOnly = true)
	private CardDetail cardDetail;
	

	/**
	 * Jackson binds each argument to the JSON property named in its JsonProperty. cardDetail is
	 * not an argument, so this constructor leaves it null and only setCardDetail assigns it.
	 */
	@JsonCreator
	public PaymentProcessorResponse(@JsonProperty(value = "errorcode") String errorcode, 
			@JsonProperty(value = "errormessage") String errormessage,
			@JsonProperty(value = "confirmationcode") String confirmationcode, 
			@JsonProperty(value = "confirmationtime") long confirmationtime, 
			@JsonProperty(value = "properties", required = false) String properties) {
		this.errorcode = errorcode;
		this.errormessage = errormessage;
		this.confirmationcode = confirmationcode;
		this.confirmationtime = confirmationtime;
		this.properties = properties;
	}
	

	/**
	 * Leaves the strings and card detail null and confirmationtime 0 until the setters fill them.
	 */
	public PaymentProcessorResponse() {
	}


	public String getErrorcode() {
		return errorcode;
	}


	public String getErrormessage() {
		return errormessage;
	}


	public String getConfirmationcode() {
		return confirmationcode;
	}


	public long getConfirmationtime() {
		return confirmationtime;
	}


	public String getProperties() {
		return properties;
	}

	public CardDetail getCardDetail() {
		return cardDetail;
	}
	
	public PaymentProcessorResponse setErrorcode(String errorcode) {
		this.errorcode = errorcode;
		return this;
	}


	public PaymentProcessorResponse setErrormessage(String errormessage) {
		this.errormessage = errormessage;
		return this;
	}


	public PaymentProcessorResponse setConfirmationcode(String confirmationcode) {
		this.confirmationcode = confirmationcode;
		return this;
	}


	public PaymentProcessorResponse setConfirmationtime(long confirmationtime) {
		this.confirmationtime = confirmationtime;
		return this;
	}


	public PaymentProcessorResponse setProperties(String properties) {
		this.properties = properties;
		return this;
	}
	
	public PaymentProcessorResponse setCardDetail(CardDetail cardDetail) {
		this.cardDetail = cardDetail;
		return this;
	}
	
}
