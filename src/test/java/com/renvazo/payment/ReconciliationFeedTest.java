/*
 * Checks that the reconciliation feed job runs by counting completed executions in the Spring
 * Batch tables through JDBC. One run comes from the HTTP feed endpoint, with no collection
 * parameter, and others come from calling the scheduler directly, one per opted-in collection.
 * Each count includes only executions whose id is above the largest one read before the action.
 */
package com.renvazo.payment;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import com.renvazo.payment.feed.PaymentReconciliationScheduler;

class ReconciliationFeedTest extends ServiceTestBase {

	/**
	 * The base query; callers append a condition on the collectionId parameter and bind the
	 * execution id to compare against.
	 */
	private static final String COMPLETED_RUNS = "select count(*) from BATCH_JOB_EXECUTION e"
			+ " join BATCH_JOB_INSTANCE i on i.JOB_INSTANCE_ID = e.JOB_INSTANCE_ID"
			+ " where i.JOB_NAME = 'PaymentReconciliationFeed' and e.STATUS = 'COMPLETED' and e.JOB_EXECUTION_ID > ?";

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private PaymentReconciliationScheduler scheduler;

	/**
	 * coalesce gives 0 on an empty table, so every later execution still counts.
	 */
	private long lastExecutionId() {
		return jdbc.queryForObject("select coalesce(max(JOB_EXECUTION_ID), 0) from BATCH_JOB_EXECUTION", Long.class);
	}

	/**
	 * Binds after to the base query's placeholder, then the collection id to the parameter check.
	 */
	private long completedRunsOf(long collectionId, long after) {
		return jdbc.queryForObject(COMPLETED_RUNS + " and exists (select 1 from BATCH_JOB_EXECUTION_PARAMS p where"
				+ " p.JOB_EXECUTION_ID = e.JOB_EXECUTION_ID and p.KEY_NAME = 'collectionId' and p.LONG_VAL = ?)",
				Long.class, after, collectionId);
	}

	/**
	 * Like the base helper, but adds the RECONCILE_TRANSACTION property, set to true or false to
	 * opt the collection in or out.
	 */
	private long createCollection(long businessId, String reconcile) {
		return expect(HttpStatus.CREATED, HttpMethod.POST, "/collections?businessId=" + businessId,
				headers(adminToken(businessId), null), "{\"name\":\"feed" + unique() + "\",\"description\":\"feed test\","
						+ "\"properties\":[{\"name\":\"RECONCILE_TRANSACTION\",\"value\":\"" + reconcile + "\"}]}")
				.get("id").asLong();
	}

	@Test
	void feedEndpointRunsTheJob() {
		long before = lastExecutionId();
		ResponseEntity<String> response = rest.exchange("/feed/reconciliationfeed", HttpMethod.GET,
				new HttpEntity<>(headers(userToken(unique(), unique()), null)), String.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(response.getBody()).isEqualTo("Batch job has been invoked");
		// A run started by the endpoint carries no collectionId parameter, which sets it apart
		// from the scheduler's runs.
		assertThat(jdbc.queryForObject(COMPLETED_RUNS + " and not exists (select 1 from BATCH_JOB_EXECUTION_PARAMS p"
				+ " where p.JOB_EXECUTION_ID = e.JOB_EXECUTION_ID and p.KEY_NAME = 'collectionId')", Long.class, before))
				.isPositive();
	}

	@Test
	void schedulerRunsTheFeedForOptedInCollectionsOnEveryTick() {
		long businessId = unique();
		long reconciled = createCollection(businessId, "true");
		long notReconciled = createCollection(businessId, "false");
		long before = lastExecutionId();

		// Called twice directly; at least two completed runs for the opted-in collection show that
		// each call starts its own run.
		scheduler.schedule();
		scheduler.schedule();

		assertThat(completedRunsOf(reconciled, before)).isGreaterThanOrEqualTo(2);
		// The collection set to false gets no run at all.
		assertThat(completedRunsOf(notReconciled, before)).isZero();
	}
}
