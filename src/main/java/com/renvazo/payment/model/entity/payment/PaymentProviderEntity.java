/*
 * JPA entity for table paymentprovider that ties one payment to one collection provider along with
 * a token. Both links are owning many-to-one relations with non-null join columns, so setPayment
 * and setCollectionProvider must both be called before insert. PaymentEntity.providers is the
 * inverse list of this link. Only a creation timestamp and creator are kept, with no update
 * columns.
 */
package com.renvazo.payment.model.entity.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.CreationTimestamp;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity(name = "paymentprovider")
@Table(name = "paymentprovider")
@EntityListeners({ AuditingEntityListener.class })
public class PaymentProviderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// The column is named providerid, but it holds this row's own generated key, not the id of the
	// collection provider.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "providerid")
	private long id;

	// Not marked @JsonIgnore, so it appears whenever Jackson serializes this entity.
	@Column(name = "token", nullable = false)
	private String token;

	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

	// Hibernate sets this once at insert, and there is no setter for it.
	@CreationTimestamp
	@JsonIgnore
	@Column(name = "createdtime", nullable = false)
	private Date createdTime;

	// Lazy loading can return a proxy here. Reading it after the session closes raises Hibernate's
	// LazyInitializationException.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "collectionproviderid", nullable = false)
	private CollectionProviderEntity collectionProvider;

	// This must reference a payment before insert, because the column is non-null.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "paymentid", nullable = false)
	private PaymentEntity payment;

	public long getId() {
		return this.id;
	}

	public String getToken() {
		return this.token;
	}

	public PaymentProviderEntity setToken(String token) {
		this.token = token;
		return this;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public PaymentProviderEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public Date getCreatedTime() {
		return this.createdTime;
	}

	public CollectionProviderEntity getCollectionProvider() {
		return this.collectionProvider;
	}

	public PaymentProviderEntity setCollectionProvider(CollectionProviderEntity collectionProvider) {
		this.collectionProvider = collectionProvider;
		return this;
	}

	public PaymentProviderEntity setPayment(PaymentEntity payment) {
		this.payment = payment;
		return this;
	}

	public PaymentEntity getPayment() {
		return this.payment;
	}

}
