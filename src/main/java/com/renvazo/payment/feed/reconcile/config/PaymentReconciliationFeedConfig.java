/*
 * Builds the PaymentReconciliationFeed Spring Batch job as a flow with a single step. The step
 * reads, processes and writes PaymentReconciliationProcessDTO items, all through the one injected
 * PaymentReconciliationProcess bean. The completion listener is attached at job level, so it wraps
 * the whole run rather than each item.
 */
package com.renvazo.payment.feed.reconcile.config;

import com.renvazo.payment.feed.reconcile.PaymentReconciliationProcess;
import com.renvazo.payment.feed.reconcile.model.PaymentReconciliationProcessDTO;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Loaded only when renvazo.batchjob.enabled is exactly "true"; otherwise the job bean does not
 * exist.
 */
@Configuration
@ConditionalOnProperty(prefix = "renvazo.batchjob", name = "enabled", havingValue = "true")
public class PaymentReconciliationFeedConfig
{

    /**
     * The same bean fills all three step roles, so any state it keeps, such as a read position, is
     * seen by reading, processing and writing alike.
     */
    @Autowired
    private PaymentReconciliationProcess paymentReconciliationProcess;

    /**
     * The container supplies the factories and the listener bean by type; flow(...).end() closes
     * the one-step flow before build() creates the job.
     */
    @Bean
    @Autowired
    public Job paymentReconciliationFeed(JobBuilderFactory jobBuilderFactory, StepBuilderFactory stepBuilderFactory,
        JobExecutionListener paymentReconciliationFeedCompletionListener)
    {
        // RunIdIncrementer is not applied by jobLauncher.run, so callers pass a launch time to
        // start the job again.
        return jobBuilderFactory.get("PaymentReconciliationFeed").incrementer(new RunIdIncrementer())
            .listener(paymentReconciliationFeedCompletionListener).flow(preProcessor(stepBuilderFactory)).end().build();

    }

    public Step preProcessor(StepBuilderFactory stepBuilderFactory)
    {
        return stepBuilderFactory.get("PaymentReconciliationFeed-PreProcessor")
            .<PaymentReconciliationProcessDTO, PaymentReconciliationProcessDTO> chunk(1).reader(paymentReconciliationProcess)
            .processor(paymentReconciliationProcess).writer(paymentReconciliationProcess).build();
    }
}
