/*
 * Logs when the reconciliation feed job starts and, when it ends, logs success at info level or
 * the final batch status at error level.
 */
package com.renvazo.payment.feed.reconcile.listener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.stereotype.Component;

@Component
public class PaymentReconciliationFeedCompletionListener implements JobExecutionListener
{

    private static final Logger LOGGER = LoggerFactory.getLogger(PaymentReconciliationFeedCompletionListener.class);

    public void beforeJob(JobExecution jobExecution)
    {
        LOGGER.info("Payment Reconciliation Feed Started..!");

    }

    public void afterJob(JobExecution jobExecution)
    {

        // Only COMPLETED counts as success; any other end status, e.g. FAILED or STOPPED, goes to
        // the error log with the status shown.
        if (jobExecution.getStatus() == BatchStatus.COMPLETED)
        {

            LOGGER.info("Payment Reconciliation Feed Completed..!");
        }
        else
        {
            LOGGER.error("Payment Reconciliation Feed Failed with status : {}", jobExecution.getStatus());
        }
    }
}
