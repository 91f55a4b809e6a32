package com.renvazo.payment.feed;

import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.repository.collection.CollectionRepository;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The Class PaymentReconciliationScheduler
 */
@Component
@ConditionalOnProperty(prefix="renvazo.batchjob", name="enabled", havingValue="true")
public class PaymentReconciliationScheduler {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentReconciliationScheduler.class);
	
	/** The job launcher. */
	@Autowired
	private JobLauncher jobLauncher;
	
	/** The payment reconciliation feed. */
	@Autowired
	private Job paymentReconciliationFeed;
	
	/** The collection repository. */
	@Autowired
	private CollectionRepository collectionRepository;
	
	/** Reads the collections and their lazy properties in a transaction that ends before the launches. */
	@Autowired
	private TransactionTemplate transactionTemplate;
	
	/**
	 * Schedule.
	 */
	@Scheduled(fixedRateString = "${renvazo.feed.refreshInerval:30000}")
	public void schedule() {
		LOGGER.info("PaymentReconciliationScheduler started..!");
		// May return null when no collection is active, hence the null check.
		List<CollectionEntity> collections = transactionTemplate.execute(status -> getReconcilableColections(collectionRepository));
		if (collections != null && !collections.isEmpty()) {
			for (CollectionEntity collection : collections) {
				// The launch time makes each tick a new job instance for the collection.
				JobParameters jobParameters = new JobParametersBuilder()
						.addLong("collectionId", collection.getId())
						.addLong("time", System.currentTimeMillis())
						.toJobParameters();
				// A launch failure is logged and the loop goes on with the next collection.
				try {
					jobLauncher.run(paymentReconciliationFeed, jobParameters);
					LOGGER.info("PaymentReconciliationScheduler job launch successful for collection {}..!", collection.getId());
				} catch (JobExecutionAlreadyRunningException | JobRestartException
						| JobInstanceAlreadyCompleteException
						| JobParametersInvalidException e) {
					LOGGER.error("PaymentReconciliationScheduler job launching failed..!", e);
				}
			}
		}
	}
	
	/**
	 * Gets the reconcilable colections.
	 *
	 * @param collectionRepository the collection repository
	 * @return the reconcilable colections
	 */
	@Transactional
	public static List<CollectionEntity> getReconcilableColections(CollectionRepository collectionRepository) {
		// Stays null when no collection is active, and is an empty list when some are active but
		// none opts in.
		List<CollectionEntity> toRet = null;
		List<CollectionEntity> activeCollections = collectionRepository.findAllByStatus(CollectionEntity.Status.ACTIVE);
		if (activeCollections != null && !activeCollections.isEmpty()) {
			toRet = new ArrayList<>();
			for (CollectionEntity activeCollection : activeCollections) {
				List<CollectionPropertyEntity> collectionProperties = activeCollection.getProperties();
				if (collectionProperties != null && !collectionProperties.isEmpty()) {
					// The lookup matches only when the property name is exactly
					// "RECONCILE_TRANSACTION"; a missing property counts as "false", and any value
					// other than a case-insensitive "true" also gives false.
					boolean reconcileTransaction = Boolean.parseBoolean(collectionProperties.stream()
							.filter((prop) -> "RECONCILE_TRANSACTION".equals(prop.getId().getName()))
							.map(CollectionPropertyEntity::getValue).findAny().orElse("false"));
					addActiveCollection(toRet, activeCollection, reconcileTransaction);
				}
			}
		}
		return toRet;
	}

	/**
	 * Adds the active collection.
	 *
	 * @param toRet the to ret
	 * @param activeCollection the active collection
	 * @param reconcileTransaction the reconcile transaction
	 */
	private static void addActiveCollection(List<CollectionEntity> toRet,
			CollectionEntity activeCollection, boolean reconcileTransaction) {
		// Only collections that opted in to reconciliation are added.
		if (reconcileTransaction) {
			toRet.add(activeCollection);
		}
	}

}
