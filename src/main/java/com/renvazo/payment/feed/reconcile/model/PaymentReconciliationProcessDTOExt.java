package com.renvazo.payment.feed.reconcile.model;

/**
 * The reconciliation item: the id of one payment.
 */
public class PaymentReconciliationProcessDTOExt implements PaymentReconciliationProcessDTO {

    /**
     * Stays null until setPaymentId is called; the value is stored without any check.
     */
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
