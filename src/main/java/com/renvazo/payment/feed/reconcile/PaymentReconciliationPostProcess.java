/*
 * Empty generic sub-interface of PaymentFeedProcess that adds no methods and leaves input and
 * output types open.
 */
package com.renvazo.payment.feed.reconcile;

import com.renvazo.payment.feed.PaymentFeedProcess;

public interface PaymentReconciliationPostProcess<I, O> extends PaymentFeedProcess<I, O> {

}
