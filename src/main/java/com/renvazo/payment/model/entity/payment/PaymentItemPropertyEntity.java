/*
 * JPA entity for one name/value row in table paymentitemproperty, tied to a PaymentItemEntity
 * through paymentitemid. This class holds the join column, so setPaymentItem must be called for
 * the row to be linked when the item cascades its properties list. The name is required and sized
 * 50, while the value is optional and sized 500. These lengths only shape generated columns and
 * are not checked in Java.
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

@Entity
@Table(name = "paymentitemproperty")
public class PaymentItemPropertyEntity implements Serializable {

	private static final long serialVersionUID = 1897188989664869893L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "name", nullable = false, length = 50)
	private String name;

	@Column(name = "value", nullable = true, length = 500)
	private String value;

	/**
	 * By JPA default this is fetched eagerly and the join column is nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "paymentitemid")
	private PaymentItemEntity paymentItem;

	public String getName() {
		return this.name;
	}

	public PaymentItemPropertyEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return this.value;
	}

	public PaymentItemPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}

	public PaymentItemPropertyEntity setPaymentItem(PaymentItemEntity paymentItem) {
		this.paymentItem = paymentItem;
		return this;
	}
	
}
