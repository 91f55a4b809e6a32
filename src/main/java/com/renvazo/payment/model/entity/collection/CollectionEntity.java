/*
 * Maps a collection row owned by a business, with an active or inactive status, audit timestamps
 * and a list of name/value properties. Cascading and orphan removal mean that edits to the list
 * returned by getProperties insert, update and delete property rows. updateProperties makes those
 * edits by matching on property name.
 */
package com.renvazo.payment.model.entity.collection;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Enumerated;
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

@Entity
@Table(name = "collection")
@EntityListeners(AuditingEntityListener.class)
public class CollectionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by ordinal, so INACTIVE is 0 and ACTIVE is 1. Reordering or inserting constants would
	 * change what existing rows mean.
	 */
	public enum Status {
		INACTIVE, ACTIVE
	}

	@Id
	@Column(name = "id", length = 20)
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty(value = "${Collection.id.ApiModelProperty.value}", required = false, readOnly = true)
	private long id;

	@Column(name = "name", nullable = false, length = 255)
	private String name;

	@Column(name = "description", length = 1000)
	private String description;

	@Column(name = "business_id", nullable = false, length = 20)
	private long businessId;
	
	@Enumerated
	@Column(name = "status", nullable = false, columnDefinition = "smallint")
	private Status status;

	
	
	
	

	@Column(name = "archive")
	private boolean archive;

	/**
	 * Hibernate sets this on insert and there is no setter. updatedTime below is refreshed on
	 * every update in the same way.
	 */
	@CreationTimestamp
	@Column(name = "created_time")
	@ApiModelProperty(value = "${Collection.createdTime.ApiModelProperty.value}", required = false, readOnly = true)
	private Timestamp createdTime;

	@Column(name = "created_by", length = 20)
	private String createdBy;

	@UpdateTimestamp
	@Column(name = "updated_time")
	@ApiModelProperty(value = "${Collection.updatedTime.ApiModelProperty.value}", required = false, readOnly = true)
	private Timestamp updatedTime;

	@Column(name = "updated_by", length = 20)
	private String updatedBy;
	
	/**
	 * With SUBSELECT, once the properties of one loaded collection are touched, Hibernate loads
	 * the properties of every collection from the same query in one extra statement.
	 */
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "collection", orphanRemoval = true)
	private List<CollectionPropertyEntity> properties;

	/**
	 * Merges by property name and ignores the collection id in the key. Each incoming property
	 * either copies its value onto the existing one with that name or, if none matches, is
	 * attached to this collection and appended. Existing properties missing from the input are
	 * then dropped. Example: existing {a=1, b=2} with input {b=5, c=7} gives {b=5, c=7}. The
	 * current list must be non-null and modifiable, with non-null keys and names.
	 */
	public void updateProperties(List<CollectionPropertyEntity> propertiesToUpdate) {
		List<CollectionPropertyEntity> existingProperties = getProperties();
		for (CollectionPropertyEntity collectionProperty : propertiesToUpdate) {
			CollectionPropertyEntity.Key collectionPropertyKey = collectionProperty.getId();
			boolean updated = false;
			for (CollectionPropertyEntity existingCollectionProperty : existingProperties) {
				CollectionPropertyEntity.Key existingCollectionPropertyKey = existingCollectionProperty.getId();
				if (existingCollectionPropertyKey.getName().equals(collectionPropertyKey.getName())) {
					existingCollectionProperty.setValue(collectionProperty.getValue());
					updated = true;
				}
			}
			// Appending after the inner loop avoids changing the list while it is iterated.
			// Because the appended item is then in the list, a second input with the same new name
			// updates it instead of adding another.
			if (!updated) {
				existingProperties.add(collectionProperty.setCollection(this));
			}
		}
		removeProperties(existingProperties, propertiesToUpdate);
	}

	private static void removeProperties(List<CollectionPropertyEntity> existingProperties,
			List<CollectionPropertyEntity> propertiesToUpdate) {
		// Removing through the iterator lets the list shrink while it is walked, and orphan
		// removal deletes each removed property at flush. An empty input list removes every
		// property.
		Iterator<CollectionPropertyEntity> itr = existingProperties.iterator();
		while (itr.hasNext()) {
			CollectionPropertyEntity existingCollectionProperty = itr.next();
			CollectionPropertyEntity.Key existingCollectionPropertyKey = existingCollectionProperty.getId();
			boolean available = false;

			for (CollectionPropertyEntity collectionProperty : propertiesToUpdate) {
				CollectionPropertyEntity.Key collectionPropertyKey = collectionProperty.getId();
				if (collectionPropertyKey.getName().equals(existingCollectionPropertyKey.getName())) {
					available = true;
				}
			}
			if (!available) {
				itr.remove();
			}
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public CollectionEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public CollectionEntity setDescription(String description) {
		this.description = description;
		return this;
	}

	public long getBusinessId() {
		return businessId;
	}

	public CollectionEntity setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}

	public Status getStatus() {
		return status;
	}

	public CollectionEntity setStatus(Status status) {
		this.status = status;
		return this;
	}
	
	public Timestamp getCreatedTime() {
		return createdTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public CollectionEntity setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public Timestamp getUpdatedTime() {
		return updatedTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public CollectionEntity setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public List<CollectionPropertyEntity> getProperties() {
		return properties;
	}

	/**
	 * Replaces the list reference itself, while updateProperties edits the existing list in place
	 * as orphan removal on a managed entity expects.
	 */
	public CollectionEntity setProperties(List<CollectionPropertyEntity> properties) {
		this.properties = properties;
		return this;
	}

}
