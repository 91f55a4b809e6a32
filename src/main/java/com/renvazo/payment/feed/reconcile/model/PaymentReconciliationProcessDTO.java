/*
 * Empty marker type for items in the reconciliation step; concrete data lives in subtypes such as
 * PaymentReconciliationProcessDTOExt.
 */
package com.renvazo.payment.feed.reconcile.model;

public interface PaymentReconciliationProcessDTO {
}
