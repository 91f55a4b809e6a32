/*
 * Maps a row of collectionproviderproperty: a required name of up to 50 characters and a nullable
 * value of up to 500, joined to its collection provider through collectionproviderid. The setters
 * return the entity itself, so a property can be built and linked in one chained expression.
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
 * A name and value pair attached to a collection provider.
 */
@Entity
@Table(name = "collectionproviderproperty")
public class CollectionProviderPropertyEntity implements Serializable {

	private static final long serialVersionUID = -3551627413478315291L;

	/**
	 * The database assigns the id on insert. Until then the primitive field reads 0, and no getter
	 * exposes it.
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
	 * This field owns the link and supplies collectionproviderid, so setCollectionProvider must be
	 * called before saving or the row is stored without a provider.
	 */
	@ManyToOne
	@JoinColumn(name = "collectionproviderid")
	private CollectionProviderEntity collectionProvider;

	public String getName() {
		return this.name;
	}

	public CollectionProviderPropertyEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return this.value;
	}

	public CollectionProviderPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}

	public CollectionProviderPropertyEntity setCollectionProvider(CollectionProviderEntity collectionProvider) {
		this.collectionProvider = collectionProvider;
		return this;
	}
}
