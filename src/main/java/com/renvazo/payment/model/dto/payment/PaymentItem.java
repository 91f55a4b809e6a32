/*
 * Carries one payment item between the API and the service layer: an amount in a currency, a
 * payment id and provider id, a list of named properties, and who created and last updated it.
 * Bean validation checks the amount's sign and cascades into each property. Swagger annotations
 * document which fields a client sends and which are read-only. Every setter returns the same
 * instance so values can be chained in one expression, for example new
 * PaymentItem().setPaymentId(1L).setCurrencyCode("USD").
 */
package com.renvazo.payment.model.dto.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvazo.payment.validation.constraints.DuplicateEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Min;

import org.audit4j.core.annotation.IgnoreAudit;

@ApiModel(value = "PaymentItem", description = "This model contains the details of PaymentItem.")
public class PaymentItem implements Serializable {

  /**
   * Fixed version number for Java serialization; keep it when fields change compatibly so
   * previously serialized items still deserialize.
   */
  private static final long serialVersionUID = 7693996990644287046L;

  /**
   * Documented as read-only and optional, yet setId still overwrites it; readOnly only shapes the
   * generated API documentation.
   */
  @ApiModelProperty(value = "${PaymentItemDTO.id.ApiModelProperty.value}", name = "id", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = true)
  private Long              id;

  @ApiModelProperty(value = "${PaymentItemDTO.paymentId.ApiModelProperty.value}", name = "paymentId", dataType = "Long", required = true, example = "1", readOnly = false, allowEmptyValue = false)
  private Long              paymentId;

  /**
   * Unlike paymentId, this id is documented as read-only and not required, so clients are not
   * expected to send it.
   */
  @ApiModelProperty(value = "${PaymentItemDTO.providerId.ApiModelProperty.value}", name = "providerId", dataType = "Long", required = false, example = "1", readOnly = true, allowEmptyValue = false)
  private Long              providerId;

  @ApiModelProperty(value = "${PaymentItemDTO.currencyCode.ApiModelProperty.value}", name = "currencyCode", dataType = "String", required = true, example = "USD", readOnly = false, allowEmptyValue = false)
  private String            currencyCode;

  @Min(value = 0)
  @ApiModelProperty(value = "${PaymentItemDTO.value.ApiModelProperty.value}", name = "value", dataType = "BigDecimal", required = true, example = "100.00", readOnly = false, allowEmptyValue = false)
  private BigDecimal        value;

  @IgnoreAudit
  @ApiModelProperty(value = "${PaymentItemDTO.properties.ApiModelProperty.value}", name = "properties", dataType = "List", required = false, readOnly = false, allowEmptyValue = true)
  @Valid
  @DuplicateEntry(entryPath = "name", message = "{validation.duplicate.property}")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private List<PaymentItemProperty> properties;

  /**
   * Marked transient, so Java serialization skips createdBy and createdTime and they come back
   * null after a round trip; updatedBy and updatedTime below are not transient and survive it.
   */
  @ApiModelProperty(value = "${CREATED_BY}", name = "createdBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
  private transient String                            createdBy;

  @ApiModelProperty(value = "${CREATED_TIME}", name = "createdtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
  private transient Date                            createdTime;
  
  @ApiModelProperty(value = "${UPDATED_BY}", name = "updatedBy", dataType = "String", required = false, example = "userName", readOnly = true, allowEmptyValue = true)
  private String              updatedBy;

  @ApiModelProperty(value = "${UPDATED_TIME}", name = "updatedtime", dataType = "Date", required = false, example = "2018-11-01T15:46:32.522+0000", readOnly = true, allowEmptyValue = true)
  private Date              updatedTime;

  public PaymentItem setId(Long id) {
    this.id = id;
    return this;
  }

  public PaymentItem setPaymentId(Long paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public PaymentItem setProviderId(Long providerId) {
    this.providerId = providerId;
    return this;
  }

  public PaymentItem setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  public PaymentItem setValue(BigDecimal value) {
    this.value = value;
    return this;
  }

  /**
   * Stores the caller's list reference as is, so later changes to that list are visible through
   * getProperties.
   */
  public PaymentItem setProperties(List<PaymentItemProperty> properties) {
    this.properties = properties;
    return this;
  }
  

  public PaymentItem setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
    return this;
  }

  public PaymentItem setCreatedTime(Date createdTime) {
	this.createdTime = createdTime;
	return this;
  }
  
  public PaymentItem setUpdatedBy(String updatedBy) {
	this.updatedBy = updatedBy;
	return this;
  }

  public PaymentItem setUpdatedTime(Date updatedTime) {
    this.updatedTime = updatedTime;
    return this;
  }

  public Long getId() {
    return id;
  }

  public Long getPaymentId() {
    return paymentId;
  }

  public Long getProviderId() {
    return providerId;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public BigDecimal getValue() {
    return value;
  }

  public List<PaymentItemProperty> getProperties() {
    return properties;
  }
  

  public String getCreatedBy() {
    return createdBy;
  }

  public Date getCreatedTime() {
	return createdTime;
  }
  
  public String getUpdatedBy() {
	  return updatedBy;
  }
  
  public Date getUpdatedTime() {
	return updatedTime;
  }
  
}
