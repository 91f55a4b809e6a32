package com.renvazo.payment.model.payment;

import com.renvazo.payment.model.entity.payment.BillingAddressEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import org.audit4j.core.annotation.IgnoreAudit;

/**
 * Carries the card, billing address and token for one payment. It is Serializable, so changes to
 * its field types affect the serialized form.
 */
@ApiModel(description="Payment information passed to third party service.")
public class PaymentInfo implements Serializable{

	/**
	 * Fixed version id. Changing it breaks deserializing instances that were serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The ${...} values are placeholders that the API documentation resolves from properties, not
	 * literal descriptions.
	 */
	@ApiModelProperty(value = "${PaymentInfo.id.ApiModelProperty.value}")
	protected String id;
	
	@ApiModelProperty(value = "${PaymentInfo.cardDetail.ApiModelProperty.value}")
	protected CardDetail cardDetail;
	
	/**
	 * The billing address is left out of audit records, unlike the other fields.
	 */
	@IgnoreAudit
	@ApiModelProperty(value = "${PaymentInfo.billingAddress.ApiModelProperty.value}")
	protected BillingAddressEntity billingAddress;
	
	@ApiModelProperty(value = "${PaymentInfo.tokenId.ApiModelProperty.value}")
	protected String tokenId;
	
	/**
	 * 
	 * @return
	 * Holds the id for the payment.
	 */
	public String getId() {
		return id;
	}
	/**
	 * 
	 * @return
	 * Card details corresponding to the payment.
	 */
	public CardDetail getCardDetail() {
		return cardDetail;
	}
	/**
	 * 
	 * @return
	 * Billing address details corresponding to the payment.
	 */
	public BillingAddressEntity getBillingAddress() {
		return billingAddress;
	}
	/**
	 * 
	 * @return
	 * Holds card token id for the payment.
	 */
	public String getTokenId() {
		return tokenId;
	}
	/**
	 * 
	 * @param id
	 * Holds the id for the payment.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 
	 * @param cardDetail
	 * Card details corresponding to the payment.
	 */
	public void setCardDetail(CardDetail cardDetail) {
		this.cardDetail = cardDetail;
	}
	/**
	 * 
	 * @param billingAddress
	 * Billing address details corresponding to the payment.
	 */
	public void setBillingAddress(BillingAddressEntity billingAddress) {
		this.billingAddress = billingAddress;
	}
	/**
	 * 
	 * @param tokenId
	 * Holds card token id for the payment.
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	
}
