/*
 * JPA entity for table paymentitem that records an amount in a currency against a provider id. It
 * links many-to-one to a PaymentEntity through the paymentid column and owns its own name/value
 * properties. This class holds the join column, and PaymentEntity has no item collection, so
 * setPayment is the only way to tie an item to a payment. The properties are the inverse side,
 * cascaded and orphan-removed, and are loaded eagerly. Hibernate fills the timestamps, while
 * callers supply the createdBy and updatedBy names.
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
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "paymentitem")
public class PaymentItemEntity implements Serializable {

	/**
	 * This must equal the payment field's name, so it can be used for attribute-based queries.
	 */
	public static final String FIELD_PAYMENT = "payment";
	/**
	 * It has the same text as PaymentEntity.FIELD_COLLECTION_ID, although this class has no field
	 * by that name.
	 */
	public static final String REQUEST_ATTR_COLLECTION_ID = "collectionId";
	
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private long id;

	@Column(name = "currencycode", nullable = false)
	private String currencyCode;

	/**
	 * A BigDecimal keeps the amount exact. Compare with compareTo, because equals also checks
	 * scale: 1.0 and 1.00 are not equal by equals.
	 */
	@Column(name = "value", nullable = false)
	private BigDecimal value;
	
	/**
	 * A wrapper that can be null in Java, while the column is non-null, so it must be set before
	 * saving.
	 */
	@Column(name = "providerid", nullable = false)
	private Long providerId;
	
	/**
	 * By JPA default the payment is fetched eagerly and the join column is nullable, so an item
	 * may exist without a payment.
	 */
	@ManyToOne
	@JoinColumn(name = "paymentid")
	private PaymentEntity payment;

	/**
	 * EAGER with SUBSELECT loads the properties of all items from one query in a single extra
	 * query. Each property must have its paymentItem set.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "paymentItem", orphanRemoval = true)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<PaymentItemPropertyEntity> properties;

	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

	@CreationTimestamp
	@JsonIgnore
	@Column(name = "createdtime", nullable = false)
	private Date createdTime;

	@JsonIgnore
	@Column(name = "updatedby", nullable = false)
	private String updatedBy;

	@UpdateTimestamp
	@JsonIgnore
	@Column(name = "updatedtime", nullable = false)
	private Date updatedTime;

	public long getId() {
		return this.id;
	}

	public String getCurrencyCode() {
		return this.currencyCode;
	}

	public BigDecimal getValue() {
		return this.value;
	}

	public Long getProviderId() {
		return this.providerId;
	}
	
	public PaymentEntity getPayment() {
		return this.payment;
	}

	public List<PaymentItemPropertyEntity> getProperties() {
		return this.properties;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public Date getCreatedTime() {
		return this.createdTime;
	}

	public String getUpdatedBy() {
		return this.updatedBy;
	}

	public Date getUpdatedTime() {
		return this.updatedTime;
	}

	public PaymentItemEntity setId(long id) {
		this.id = id;
		return this;
	}

	public PaymentItemEntity setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}

	public PaymentItemEntity setValue(BigDecimal value) {
		this.value = value;
		return this;
	}

	public PaymentItemEntity setProviderId(Long providerId) {
		this.providerId = providerId;
		return this;
	}
	
	public PaymentItemEntity setProperties(List<PaymentItemPropertyEntity> properties) {
		this.properties = properties;
		return this;
	}
	
	public PaymentItemEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public PaymentItemEntity setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public PaymentItemEntity setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public PaymentItemEntity setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}
	
	/**
	 * This sets the owning side, so the value written here becomes paymentid on the next flush.
	 */
	public PaymentItemEntity setPayment(PaymentEntity payment) {
		this.payment = payment;
		return this;
	}

}
