/*
 * Exposes one GET endpoint that starts the payment reconciliation batch job; the controller exists
 * only when the property renvazo.batchjob.enabled is true.
 */
package com.renvazo.payment.web;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "Payment Feeds", tags = "Feeds")
@RequestMapping("/feed")
@SwaggerDefinition(info = @Info(
        title = "Payment Feeds",
        version = "8.8.0",
        description = "Payment Feeds"
))
@RestController
@ConditionalOnProperty(prefix="renvazo.batchjob",name="enabled",havingValue="true")
public class PaymentFeedController {
	
	@Autowired
	private JobLauncher jobLauncher;
	
	/**
	 * Injected by type; if several Job beans exist, Spring uses the field name
	 * paymentReconciliationFeed to pick one.
	 */
	@Autowired
	private Job paymentReconciliationFeed;
	
	@ApiOperation(value = "paymentReconciliationFeed",
			notes = "paymentReconciliationFeed",
			nickname = "paymentReconciliationFeed")
	@GetMapping("/reconciliationfeed")
	public String handle() throws JobExecutionAlreadyRunningException, JobRestartException, JobInstanceAlreadyCompleteException, JobParametersInvalidException {
        // a fresh timestamp makes each launch a new job instance
        JobParameters jobParameters = new JobParametersBuilder()
                .addLong("time", System.currentTimeMillis())
                .toJobParameters();

        // Two calls in the same millisecond build equal parameters and so target one job instance,
        // in which case run throws one of the declared exceptions, and these propagate to the
        // caller.
        jobLauncher.run(paymentReconciliationFeed, jobParameters);

        // The reply is sent once run returns and does not report the job's outcome.
        return "Batch job has been invoked";
    }

}
