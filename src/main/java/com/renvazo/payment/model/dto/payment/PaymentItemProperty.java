/*
 * Holds one name/value property of the kind PaymentItem keeps in its properties list, with
 * bean-validation rules on both parts and fluent setters that return this.
 */
package com.renvazo.payment.model.dto.payment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

@ApiModel(value = "PaymentItemProperty", description = "This model contains the PaymentItem Property details, such as name and value.")
public class PaymentItemProperty implements Serializable {

  private static final long serialVersionUID = 5717554229490722348L;

  /**
   * Name of the provider Item property. This is mandatory field.
   */
  @Size(min = 1, max = 50)
  @Pattern(regexp = "^[a-zA-Z0-9_]*$")
  @NotNull
  @ApiModelProperty(value = "${PaymentItemPropertyDTO.name.ApiModelProperty.value}", allowableValues = "range[1, 50]", example = "custom_property1")
  private String              name;

  /**
   * Value of the provider Item property.
   */
  @Size(min = 1, max = 1000)
  @ApiModelProperty(value = "${PaymentItemPropertyDTO.value.ApiModelProperty.value}", allowableValues = "range[1, 1000]", example = "custom property value")
  private String              value;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
  
  /**
   * No checking happens here; the rules on name apply only when the object is validated. Null,
   * empty, longer than 50 characters, or any character outside letters, digits and underscore
   * fails, so "custom_property1" passes and "my-prop" does not.
   */
  public PaymentItemProperty setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Null is accepted because Size ignores null, but an empty string or one longer than 1000
   * characters fails validation.
   */
  public PaymentItemProperty setValue(String value) {
    this.value = value;
    return this;
  }

}
