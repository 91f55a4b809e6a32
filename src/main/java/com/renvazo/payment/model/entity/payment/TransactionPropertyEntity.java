/*
 * Maps a row of transactionproperty: a required name of up to 50 characters and a nullable value
 * of up to 4000, joined to its transaction through transactionid. The setters return the entity,
 * so values can be set and linked in one chain.
 */
package com.renvazo.payment.model.entity.payment;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A name and value pair attached to a transaction; the value is long enough for serialized message details.
 */
@Entity
@Table(name = "transactionproperty")
public class TransactionPropertyEntity implements Serializable {

	private static final long serialVersionUID = -4620718360284923725L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "name", nullable = false, length = 50)
	private String name;

	/**
	 * setValue checks no length; the 4000 limit takes effect only through the column definition.
	 */
	@Column(name = "value", nullable = true, length = 4000)
	private String value;

	/**
	 * This field owns the link, so setTransaction must come before saving for transactionid to be
	 * set.
	 */
	@ManyToOne
	@JoinColumn(name = "transactionid")
	private TransactionEntity transaction;

	public String getName() {
		return this.name;
	}

	public TransactionPropertyEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return this.value;
	}

	public TransactionPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}

	public TransactionPropertyEntity setTransaction(TransactionEntity transaction) {
		this.transaction = transaction;
		return this;
	}
}
