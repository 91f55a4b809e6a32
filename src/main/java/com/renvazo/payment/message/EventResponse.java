/*
 * Result passed from event processing to the reply: a response code, arbitrary content and
 * separate slots for service and validation error bodies. Every setter returns this, so values can
 * be set in one chained expression.
 */
package com.renvazo.payment.message;

import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.ValidationResponse;

@SuppressWarnings("squid:S00115")
public class EventResponse extends OutputModel {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the handler sends no reply only for NO_TRANSACTION_FOUND and replies for any
     * other value, null included.
     */
    private ResponseCode code;
    /**
     * Marked transient, so content is left out of Java serialization and is null in a deserialized
     * copy.
     */
    private transient Object content;
    private PaymentServiceResponse serviceErrorResponse;
    private ValidationResponse validationErrorResponse;

    public ResponseCode getCode() {
        return code;
    }

    public Object getContent() {
        return content;
    }

    public PaymentServiceResponse getServiceErrorResponse() {
        return this.serviceErrorResponse;
    }

    public ValidationResponse getValidationErrorResponse() {
        return this.validationErrorResponse;
    }

    public EventResponse setCode(ResponseCode code) {
        this.code = code;
        return this;
    }

    public EventResponse setContent(Object content) {
        this.content = content;
        return this;
    }

    public EventResponse setServiceErrorResponse(PaymentServiceResponse paymentServiceResponse) {
        this.serviceErrorResponse = paymentServiceResponse;
        return this;
    }

    public EventResponse setValidationErrorResponse(ValidationResponse validationErrorResponse) {
        this.validationErrorResponse = validationErrorResponse;
        return this;
    }

}
