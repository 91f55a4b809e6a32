/*
 * Maps a row of providermasterproperty: a required name of up to 50 characters and a nullable
 * value of up to 500, tied to its provider master by providermasterid. The setters return the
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
 * A name and value pair attached to a provider master.
 */
@Entity
@Table(name = "providermasterproperty")
public class ProviderMasterPropertyEntity implements Serializable {

	private static final long serialVersionUID = 6914265137251840967L;

	/**
	 * The database fills the id on insert; before that it reads 0, and no getter exposes it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "name", nullable = false, length = 50)
	private String name;

	@Column(name = "value", nullable = true, length = 500)
	private String value;

	/**
	 * This field supplies providermasterid, so a property saved before setProviderMaster is called
	 * has no provider master.
	 */
	@ManyToOne
	@JoinColumn(name = "providermasterid")
	private ProviderMasterEntity providerMaster;

	public String getName() {
		return this.name;
	}

	public ProviderMasterPropertyEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return this.value;
	}

	public ProviderMasterPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}

	public ProviderMasterPropertyEntity setProviderMaster(ProviderMasterEntity providerMaster) {
		this.providerMaster = providerMaster;
		return this;
	}
}
