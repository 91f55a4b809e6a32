/*
 * Maps a row of providermastertypemapping, recording one PaymentType for the provider master named
 * by providermasterid, so a master with several types has one row for each. The setters return the
 * entity for chaining.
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
 * One payment type supported by a provider master.
 */
@Entity
@Table(name = "providermastertypemapping")
public class ProviderMasterTypeMappingEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "type", nullable = false)
	private PaymentType type;

	@ManyToOne
	@JoinColumn(name = "providermasterid")
	private ProviderMasterEntity providerMaster;

	public PaymentType getType() {
		return this.type;
	}

	public ProviderMasterTypeMappingEntity setType(PaymentType type) {
		this.type = type;
		return this;
	}

	public ProviderMasterTypeMappingEntity setProviderMaster(ProviderMasterEntity providerMaster) {
		this.providerMaster = providerMaster;
		return this;
	}
}
