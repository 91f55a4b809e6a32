/*
 * Fixes PaymentFeedProcess to PaymentReconciliationProcessDTO for both input and output, so the
 * config can give one bean of this type the step's reader, processor and writer roles.
 */
package com.renvazo.payment.feed.reconcile;

import com.renvazo.payment.feed.PaymentFeedProcess;
import com.renvazo.payment.feed.reconcile.model.PaymentReconciliationProcessDTO;

public interface PaymentReconciliationProcess extends
    PaymentFeedProcess<PaymentReconciliationProcessDTO, PaymentReconciliationProcessDTO> {

}
