/*
 * JPA entity for table providermasterattribute that describes one named attribute of a
 * ProviderMasterEntity. It holds a SCRUB or SAVE type and two flags, updatable and encrypted. This
 * class owns the providermasterid join column, so setProviderMaster must be called for the row to
 * be linked. There is no getter for the id or for the provider master.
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
@Table(name = "providermasterattribute")
public class ProviderMasterAttributeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "name", nullable = false)
	private String name;

	/**
	 * Stored by ordinal, so SCRUB is 0 and SAVE is 1. Reordering the Type constants changes the
	 * meaning of stored rows.
	 */
	@Column(name = "type", nullable = false)
	private Type type;

	/**
	 * Both flags are primitives, so each is false unless set.
	 */
	@Column(name = "updatable", nullable = false)
	private boolean updatable;

	@Column(name = "encrypted", nullable = false)
	private boolean encrypted;

	/**
	 * By JPA default this is fetched eagerly and the join column is nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "providermasterid")
	private ProviderMasterEntity providerMaster;

	public String getName() {
		return this.name;
	}

	public ProviderMasterAttributeEntity setName(String name) {
		this.name = name;
		return this;
	}

	public Type getType() {
		return this.type;
	}

	public ProviderMasterAttributeEntity setType(Type type) {
		this.type = type;
		return this;
	}

	public boolean isUpdatable() {
		return this.updatable;
	}

	public ProviderMasterAttributeEntity setUpdatable(boolean updatable) {
		this.updatable = updatable;
		return this;
	}

	public boolean isEncrypted() {
		return this.encrypted;
	}

	public ProviderMasterAttributeEntity setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		return this;
	}

	public ProviderMasterAttributeEntity setProviderMaster(ProviderMasterEntity providerMaster) {
		this.providerMaster = providerMaster;
		return this;
	}

	public enum Type {
		SCRUB, SAVE
	}

}
