/*
 * Lists the validation error codes passed to ValidationUtils, each paired with the string getValue
 * returns; READ_ONLY, for example, gives "ReadOnly".
 */
package com.renvazo.payment.validation.constraints;

public enum ValidationCode {
    NOT_UPDATABLE("NotUpdatable"),
    READ_ONLY("ReadOnly"),
    NOT_EQUAL("NotEqual"),
    CANT_CREATE("CantCreate"),
    CANT_UPDATE("CantUpdate");

    private final String value;

    private ValidationCode(String code) {
        this.value = code;
    }

    public String getValue() {
        return value;
    }
}
