/*
 * Supplies the reconciliation step with four fixed ids in order, one per read, then signals the
 * end with null. Processing upper-cases each item's payment id, and write receives the processed
 * items. The read position is an instance field of this singleton component, so every run using
 * the bean shares it.
 */
package com.renvazo.payment.feed.reconcile.processor;

import com.renvazo.payment.feed.reconcile.PaymentReconciliationProcess;
import com.renvazo.payment.feed.reconcile.model.PaymentReconciliationProcessDTO;
import com.renvazo.payment.feed.reconcile.model.PaymentReconciliationProcessDTOExt;

import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class DefaultPaymentReconciliationProcessor implements PaymentReconciliationProcess {

    /**
     * Source ids returned in array order; each read wraps the current one in a new DTO.
     */
    private String[] messages = { "M1", "payment", "Reconciliation", "feed" };
    /**
     * Index of the next id to return; after the fourth read it equals 4, the next read returns
     * null and sets it back to 0 so a later run starts at "M1" again.
     */
    private int count = 0;

    /**
     * Returns the next message, or null (and resets the position) once all messages have been read.
     */
    @Override
    public PaymentReconciliationProcessDTO read() throws Exception {
        PaymentReconciliationProcessDTOExt toRet = new PaymentReconciliationProcessDTOExt();
        if (count < messages.length) {
            toRet.setPaymentId(messages[count]);
            count++;
            return toRet;

        } else {
            count = 0;
        }
        return null;
    }

    @Override
    public PaymentReconciliationProcessDTO process(PaymentReconciliationProcessDTO data) throws Exception {
        // The cast relies on items coming from read, which only builds
        // PaymentReconciliationProcessDTOExt; any other DTO type throws ClassCastException here.
        PaymentReconciliationProcessDTOExt input = (PaymentReconciliationProcessDTOExt) data;
        // Locale.ENGLISH keeps the mapping independent of the default locale, e.g.
        // "Reconciliation" becomes "RECONCILIATION".
        input.setPaymentId(input.getPaymentId().toUpperCase(Locale.ENGLISH));
        return input;

    }

    @Override
    public void write(List<? extends PaymentReconciliationProcessDTO> messages) throws Exception {
    }

}
