/*
 * Describes one error that is not tied to a field, as a code and message pair marked read-only for
 * Swagger. Setters return this for chaining.
 */
package com.renvazo.payment.validation.custom;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "ValidationGlobalErrorModel", description = "This model contains the details of the global validation errors, such as null pointer exception.")
public class ValidationGlobalErrorModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "${ValidationGlobalErrorModel.code.ApiModelProperty.value}", readOnly = true)
    private String code;

    @ApiModelProperty(value = "${ValidationGlobalErrorModel.message.ApiModelProperty.value}", readOnly = true)
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ValidationGlobalErrorModel setCode(String code) {
        this.code = code;
        return this;
    }

    public ValidationGlobalErrorModel setMessage(String message) {
        this.message = message;
        return this;
    }
}
