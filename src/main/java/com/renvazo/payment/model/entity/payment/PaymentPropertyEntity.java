/*
 * JPA entity for one name/value row in table paymentproperty, tied to a PaymentEntity through
 * paymentid. This class owns the join column behind PaymentEntity.paymentProperties, so setPayment
 * must be called for the row to be linked when the payment cascades the list. The name is required
 * and sized 50, while the value is optional and sized 500. These lengths are not validated in
 * Java.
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
@Table(name = "paymentproperty")
public class PaymentPropertyEntity implements Serializable {

	private static final long serialVersionUID = -1627271705054193438L;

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
	@JoinColumn(name = "paymentid")
	private PaymentEntity payment;

	public String getName() {
		return this.name;
	}

	public PaymentPropertyEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return this.value;
	}

	public PaymentPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}
	
	public PaymentPropertyEntity setPayment(PaymentEntity payment) {
		this.payment = payment;
		return this;
	}
	
	public PaymentEntity getPayment() {
		return this.payment;
	}
}
