/*
 * JPA entity for table payment that stores one payment method under a collection: its name,
 * PaymentType, default flag, status, an optional owning profile and the last response message. A
 * billing address, provider token rows and name/value properties hang off it as inverse-side
 * relations, and all of them are cascaded and orphan-removed. Saving or deleting a payment
 * therefore carries them along, as long as each child's payment field points back to it. These
 * relations load lazily, so they must be read while the persistence session is open. The createdBy
 * and updatedBy fields carry no auditing annotations and are set by callers, while Hibernate sets
 * the timestamps.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity(name = "payment")
@Table(name = "payment")
@EntityListeners({ AuditingEntityListener.class })
public class PaymentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// These strings are Java attribute names, not column names, so they fit criteria or
	// specification lookups. Renaming a field means changing its constant too.
	public static final String FIELD_ID = "id";
	public static final String FIELD_COLLECTION_ID = "collectionId";
	public static final String FIELD_PROFILE_ID = "profileId";
	public static final String FIELD_PROFILE_TYPE = "profileType";

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	@Column(name = "collectionid", nullable = false)
	private long collectionId;

	@Column(name = "name", nullable = false)
	private String name;

	// No @Enumerated is given, so JPA stores the ordinal. Reordering the PaymentType constants
	// would silently change what stored rows mean.
	@Column(name = "type", nullable = false)
	private PaymentType type;

	// A primitive, so it is false unless set.
	@Column(name = "isdefault", nullable = false)
	private boolean isDefault;

	// A wrapper that can be null in Java, but the column is non-null, so it must be set before
	// saving.
	@Column(name = "showinprofile", nullable = false)
	private Boolean showInProfile;

	// Stored by ordinal, for example PENDING as 2, so only append new Status values.
	@Column(name = "status", nullable = false)
	private Status status;
	
	// Both profile columns are nullable. profileType uses the ordinal of ProfileInfo.ProfileType.
	@Column(name = "profileid", nullable = true)
	private String profileId;

	@Column(name = "profiletype", nullable = true)
	private ProfileInfo.ProfileType profileType;
	
	// The foreign key lives in BillingAddressEntity.payment, so the address must reference this
	// payment to be linked.
	@OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, mappedBy = "payment", orphanRemoval = true)
	private BillingAddressEntity billingAddress;
	
	// On first access, SUBSELECT loads the providers of every payment from the same query in one
	// extra query.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, mappedBy = "payment", orphanRemoval = true)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<PaymentProviderEntity> providers;
	
	// This follows the same cascade, orphan and lazy rules as providers. Each
	// PaymentPropertyEntity must have its payment set.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, mappedBy = "payment", orphanRemoval = true)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<PaymentPropertyEntity> paymentProperties;
	
	// Nullable free text, kept alongside the other fields without any processing here.
	@Column(name = "responsemessage", nullable = true)
	private String responseMessage;
	
	@JsonIgnore
	@Column(name = "createdby", nullable = false)
	private String createdBy;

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

	public long getId() {
		return this.id;
	}

	public long getCollectionId() {
		return this.collectionId;
	}

	public String getName() {
		return this.name;
	}

	public PaymentType getType() {
		return this.type;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public Boolean getShowInProfile() {
		return this.showInProfile;
	}

	public Status getStatus() {
		return this.status;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public ProfileInfo.ProfileType getProfileType() {
		return this.profileType;
	}
	
	public BillingAddressEntity getBillingAddress() {
		return this.billingAddress;
	}
	
	public List<PaymentProviderEntity> getProviders() {
		return this.providers;
	}
	
	public List<PaymentPropertyEntity> getPaymentProperties() {
		return this.paymentProperties;
	}
	
	public String getResponseMessage() {
		return this.responseMessage;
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

	public PaymentEntity setId(long id) {
		this.id = id;
		return this;
	}

	public PaymentEntity setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public PaymentEntity setName(String name) {
		this.name = name;
		return this;
	}

	public PaymentEntity setType(PaymentType type) {
		this.type = type;
		return this;
	}

	public PaymentEntity setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		return this;
	}

	public PaymentEntity setShowInProfile(Boolean showInProfile) {
		this.showInProfile = showInProfile;
		return this;
	}

	public PaymentEntity setStatus(Status status) {
		this.status = status;
		return this;
	}

	public PaymentEntity setProfileId(String profileId) {
		this.profileId = profileId;
		return this;
	}

	public PaymentEntity setProfileType(ProfileInfo.ProfileType profileType) {
		this.profileType = profileType;
		return this;
	}
	
	public PaymentEntity setBillingAddress(BillingAddressEntity billingAddress) {
		this.billingAddress = billingAddress;
		return this;
	}
	
	public PaymentEntity setProviders(List<PaymentProviderEntity> providers) {
		this.providers = providers;
		return this;
	}
	
	public PaymentEntity setPaymentProperties(List<PaymentPropertyEntity> paymentProperties) {
		this.paymentProperties = paymentProperties;
		return this;
	}
	
	public PaymentEntity setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
		return this;
	}

	public PaymentEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public PaymentEntity setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public PaymentEntity setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public PaymentEntity setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}

	// Ordinals are stored, so ACTIVE is 0, INACTIVE 1, PENDING 2 and DELETED 3.
	public enum Status {
		ACTIVE, INACTIVE, PENDING, DELETED
	}

}
