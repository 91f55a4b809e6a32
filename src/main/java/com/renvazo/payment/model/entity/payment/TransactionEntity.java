/*
 * Maps one row of the transaction table. A row holds an amount, a TransactionType, a status, an
 * optional response code and message, the payment item it belongs to, and a list of child
 * properties that TransactionPropertyEntity owns through its transaction field. Only creation is
 * audited: Hibernate sets createdTime on insert, the caller supplies createdBy, and both are
 * hidden from JSON. The nested Status enum lists the outcomes a row can record, and
 * TransactionProperties gives lowerCamel text keys through toString.
 */
package com.renvazo.payment.model.entity.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * This is the entity class with all the attribute of Transaction table
 * 
 */
@Entity(name = "transaction")
@Table(name = "transaction")
@EntityListeners(AuditingEntityListener.class)
public class TransactionEntity implements Serializable {
	/**
	 * This is the serial version ID for TransactionEntity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Before the insert this reads 0; the identity column supplies the value, and Hibernate copies
	 * it back after the save.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "value", nullable = false)
	private BigDecimal value;

	@Column(name = "type", nullable = false)
	private TransactionType type;

	/**
	 * Also stored by ordinal: SUCCESS is 0, PENDING is 1 and FAILED is 2.
	 */
	@Column(name = "status", nullable = false)
	private Status status;

	@Column(name = "responsecode", nullable = true)
	private String responseCode;

	/**
	 * Optional, and the mapping sizes the column for 1000 characters, so longer text does not fit
	 * the declared length.
	 */
	@Column(name = "responsemessage", nullable = true, length = 1000)
	private String responseMessage;

	/**
	 * ManyToOne loads eagerly by JPA default and has no cascade, so the PaymentItemEntity must
	 * already be persisted when this row is saved; its key goes into paymentitemid.
	 */
	@ManyToOne
	@JoinColumn(name = "paymentitemid")
	private PaymentItemEntity paymentItem;

	/**
	 * The collection is loaded eagerly with one subselect across all loaded transactions. Removing
	 * an element deletes its row, and each element must reference this transaction through its
	 * transaction field to be linked.
	 */
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "transaction", cascade = CascadeType.ALL, orphanRemoval = true)
	@Fetch(FetchMode.SUBSELECT)
	private List<TransactionPropertyEntity> properties;

	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

	@CreationTimestamp
	@JsonIgnore
	@Column(name = "createdtime", nullable = false)
	private Date createdTime;

	public long getId() {
		return id;
	}

	public BigDecimal getValue() {
		return value;
	}

	public TransactionType getType() {
		return type;
	}

	public Status getStatus() {
		return status;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public PaymentItemEntity getPaymentItem() {
		return paymentItem;
	}

	/**
	 * Returns the live managed list, so changes made through it are cascaded on flush.
	 */
	public List<TransactionPropertyEntity> getProperties() {
		return properties;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public TransactionEntity setId(long id) {
		this.id = id;
		return this;
	}

	public TransactionEntity setValue(BigDecimal value) {
		this.value = value;
		return this;
	}

	public TransactionEntity setType(TransactionType type) {
		this.type = type;
		return this;
	}

	public TransactionEntity setStatus(Status status) {
		this.status = status;
		return this;
	}

	public TransactionEntity setResponseCode(String responseCode) {
		this.responseCode = responseCode;
		return this;
	}

	public TransactionEntity setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
		return this;
	}

	public TransactionEntity setPaymentItem(PaymentItemEntity paymentItem) {
		this.paymentItem = paymentItem;
		return this;
	}

	public TransactionEntity setProperties(List<TransactionPropertyEntity> properties) {
		this.properties = properties;
		return this;
	}

	public TransactionEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public TransactionEntity setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public enum Status {
		SUCCESS, PENDING, FAILED
	}

	/**
	 * toString returns the text, so CONFIRMATION_CODE prints as "confirmationCode", while name()
	 * and valueOf still use the upper-case constant name. Finding a constant by its text therefore
	 * needs a search over values().
	 */
	public enum TransactionProperties {
		CONFIRMATION_CODE("confirmationCode"), OTHER_PROPERTIES("otherProperties");

		private final String text;

		/**
		 * @param text
		 *            string contains properties
		 */

		private TransactionProperties(String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}
	}

}
