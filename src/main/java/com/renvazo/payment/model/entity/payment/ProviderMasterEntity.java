/*
 * Maps one row of the providermaster table to a JPA entity. Each row holds a name, a currency
 * kind, a required processor class name and three child collections (supported types, attributes,
 * properties), which the child entities own through their providerMaster field. Setters return the
 * entity itself, so callers can chain them while building a row. Hibernate fills both timestamps,
 * but the caller must set the creator and updater names before saving, and all four audit fields
 * are left out of JSON output.
 */
package com.renvazo.payment.model.entity.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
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
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * The entity name and the table name are both providermaster, so JPQL queries refer to this entity
 * by that lowercase name and not by the class name.
 */
@Entity(name = "providermaster")
@Table(name = "providermaster")
@EntityListeners(AuditingEntityListener.class)
public class ProviderMasterEntity implements Serializable {
	/**
	 * This is the serial version ID for ProviderMasterEntity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because this is a primitive long, an unsaved instance reads 0; the database assigns the real
	 * value through its identity column on insert, and Hibernate writes it back here.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "name", nullable = false)
	private String name;

	@Column(name = "currencytype", nullable = false)
	private CurrencyType currencyType;

	/**
	 * Eager loading with SUBSELECT means that loading several providers fetches this collection
	 * with one extra query keyed on the first query's results, not one query per provider. With
	 * cascade ALL and orphanRemoval, a child removed from the list is deleted. A child added here
	 * must point its providerMaster back to this entity, because that side owns the foreign key.
	 */
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "providerMaster", cascade = CascadeType.ALL, orphanRemoval = true)
	@Fetch(FetchMode.SUBSELECT)
	private List<ProviderMasterTypeMappingEntity> supportedTypes;

	@OneToMany(fetch = FetchType.EAGER, mappedBy = "providerMaster", cascade = CascadeType.ALL, orphanRemoval = true)
	@Fetch(FetchMode.SUBSELECT)
	private List<ProviderMasterAttributeEntity> attributes;

	@OneToMany(fetch = FetchType.EAGER, mappedBy = "providerMaster", cascade = CascadeType.ALL, orphanRemoval = true)
	@Fetch(FetchMode.SUBSELECT)
	private List<ProviderMasterPropertyEntity> properties;

	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

	/**
	 * Hibernate sets this on insert and sets updatedTime on every insert and update, so values
	 * passed to their setters are overwritten at flush.
	 */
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

	@Column(name = "processor_class_name", nullable = false)
	private String processorClassName;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public CurrencyType getCurrencyType() {
		return currencyType;
	}

	/**
	 * Returns the managed list itself, not a copy, so edits made through it are persisted by the
	 * cascade on the next flush.
	 */
	public List<ProviderMasterTypeMappingEntity> getSupportedTypes() {
		return supportedTypes;
	}

	public List<ProviderMasterAttributeEntity> getAttributes() {
		return attributes;
	}

	public List<ProviderMasterPropertyEntity> getProperties() {
		return properties;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public String getProcessorClassName() {
		return processorClassName;
	}

	public ProviderMasterEntity setId(long id) {
		this.id = id;
		return this;
	}

	public ProviderMasterEntity setName(String name) {
		this.name = name;
		return this;
	}

	public ProviderMasterEntity setCurrencyType(CurrencyType currencyType) {
		this.currencyType = currencyType;
		return this;
	}

	/**
	 * Hibernate raises an error at flush when an orphanRemoval collection of a loaded entity is
	 * swapped for a new list, so on such entities change the current list's contents instead of
	 * replacing it.
	 */
	public ProviderMasterEntity setSupportedTypes(List<ProviderMasterTypeMappingEntity> supportedTypes) {
		this.supportedTypes = supportedTypes;
		return this;
	}

	public ProviderMasterEntity setAttributes(List<ProviderMasterAttributeEntity> attributes) {
		this.attributes = attributes;
		return this;
	}

	public ProviderMasterEntity setProperties(List<ProviderMasterPropertyEntity> properties) {
		this.properties = properties;
		return this;
	}

	public ProviderMasterEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public ProviderMasterEntity setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public ProviderMasterEntity setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public ProviderMasterEntity setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}

	public ProviderMasterEntity setProcessorClassName(String processorClassName) {
		this.processorClassName = processorClassName;
		return this;
	}

	public enum CurrencyType {
		CASH, NONCASH
	}
}
