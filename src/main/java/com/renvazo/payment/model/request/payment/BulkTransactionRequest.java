package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.BulkTransaction;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.Min;

/**
 * Wraps several transactions, plus properties shared by all of them, for one collection.
 */
public class BulkTransactionRequest extends InputModel {

	private static final long serialVersionUID = 1L;
	
	@Min(1)
	private Long collectionId;
	
	private String locale;
	
	private String version;
	
	/**
	 * Transient for persistence, but its nested constraints are still validated.
	 */
	@Valid
	@Transient
	private BulkTransaction bulkTransaction;
	
	/**
	 * Properties that splitTransactions appends to every transaction.
	 */
	private List<Property> bulkTransactionProperties;
	
	/**
	 * Returns the bulk transaction's own list, not a copy. It returns a new empty list when there
	 * is no bulk transaction. Each call adds the shared properties again, so calling it twice
	 * appends them twice.
	 */
	public List<Transaction> splitTransactions() {
		
		List<Transaction> transactions = new ArrayList<Transaction>();
		if (bulkTransaction != null) {
			transactions = bulkTransaction.getTransactions();
		
			// With null or empty shared properties, the transactions are returned unchanged.
			if (bulkTransactionProperties != null && !bulkTransactionProperties.isEmpty()) {
				for(Transaction transaction : transactions) {
					// Changes each Transaction in place. For example, 2 shared properties and 3
					// transactions add 6 entries in total.
					transaction.getProperties().addAll(bulkTransactionProperties);
				}
			}
		}
		return transactions;
	}
	
	
	/**
	 * 
	 * @return Containing only collection identifier.
	 */
	public Long getCollectionId() {
		return collectionId;
	}
	/**
	 * 
	 * @return Culture string holding language and region information.
	 */
	public String getLocale() {
		return locale;
	}
	
	/**
	 * 
	 * @return Holds version details corresponding to an model.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * 
	 * @return Containing only transaction instance.
	 */
	public BulkTransaction getBulkTransaction() {
		return bulkTransaction;
	}
	/**
	 * 
	 * @return Containing only transaction properties.
	 */
	public List<Property> getBulkTransactionProperties() {
		return bulkTransactionProperties;
	}
	/**
	 * 
	 * @param collectionId
	 * Containing only collection identifier.
	 */
	public BulkTransactionRequest setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}
	/**
	 * 
	 * @param locale
	 * Culture string holding language and region information.
	 */
	public BulkTransactionRequest setLocale(String locale) {
		this.locale = locale;
		return this;
	}
	/**
	 * 
	 * @param version
	 * Holds version details corresponding to an model.
	 */
	public BulkTransactionRequest setVersion(String version) {
		this.version = version;
		return this;
	}
	/**
	 * 
	 * @param bulkTransaction
	 * Containing only transaction instance.
	 */
	public BulkTransactionRequest setBulkTransaction(BulkTransaction bulkTransaction) {
		this.bulkTransaction = bulkTransaction;
		return this;
	}
	/**
	 * 
	 * @param bulkTransactionProperties
	 * Containing only transaction properties.
	 */
	public BulkTransactionRequest setBulkTransactionProperties(
			List<Property> bulkTransactionProperties) {
		this.bulkTransactionProperties = bulkTransactionProperties;
		return this;
	}
}
