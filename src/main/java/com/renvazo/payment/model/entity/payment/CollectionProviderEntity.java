/*
 * JPA entity for table collectionprovider that pairs a collection id with a provider master id,
 * both stored as plain long columns rather than as relations, and owns a list of
 * CollectionProviderPropertyEntity rows. The property list is the inverse side of the link, so
 * each child's collectionProvider field holds the foreign key and must point back to this entity
 * for the link to be saved. Hibernate fills the two timestamps, but callers must set createdBy and
 * updatedBy, and Jackson skips all four. Every setter returns this so calls can be chained.
 */
package com.renvazo.payment.model.entity.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.UpdateTimestamp;

@Entity(name = "collectionprovider")
@Table(name = "collectionprovider")
public class CollectionProviderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the identity on insert, so a new, unsaved instance reads 0 here.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "collectionid", nullable = false)
	private long collectionId;

	@Column(name = "providermasterid", nullable = false)
	private long providerMasterId;

	/**
	 * Cascade ALL with orphanRemoval means saving or deleting this row also saves or deletes its
	 * properties, and a property dropped from the list is deleted at flush. EAGER plus SUBSELECT
	 * loads the properties of every provider returned by one query in a single extra query, not
	 * one query per provider.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "collectionProvider", orphanRemoval = true)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<CollectionProviderPropertyEntity> properties;

	/**
	 * Nothing in this class fills this non-null column, so it must be set before the first save.
	 */
	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

	/**
	 * Hibernate sets this once, when the row is inserted.
	 */
	@CreationTimestamp
	@JsonIgnore
	@Column(name = "createdtime", nullable = false)
	private Date createdTime;

	@JsonIgnore
	@Column(name = "updatedby", nullable = false)
	private String updatedBy;

	/**
	 * Hibernate refreshes this on every update of the row.
	 */
	@UpdateTimestamp
	@JsonIgnore
	@Column(name = "updatedtime", nullable = false)
	private Date updatedTime;

	public long getId() {
		return this.id;
	}

	public long getCollectionId() {
		return this.collectionId;
	}

	public long getProviderMasterId() {
		return this.providerMasterId;
	}

	public List<CollectionProviderPropertyEntity> getProperties() {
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

	public CollectionProviderEntity setId(long id) {
		this.id = id;
		return this;
	}
	
	public CollectionProviderEntity setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}
	
	public CollectionProviderEntity setProviderMasterId(long providerMasterId) {
		this.providerMasterId = providerMasterId;
		return this;
	}
	
	/**
	 * Each element needs its collectionProvider field set to this entity or its foreign key stays
	 * empty. On a loaded entity, change the existing list rather than passing a new one, because
	 * Hibernate rejects an orphan-removal collection that has been swapped out by the time of
	 * flush.
	 */
	public CollectionProviderEntity setProperties(List<CollectionProviderPropertyEntity> properties) {
		this.properties = properties;
		return this;
	}

	public CollectionProviderEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public CollectionProviderEntity setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public CollectionProviderEntity setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public CollectionProviderEntity setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}

}
