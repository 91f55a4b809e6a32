/*
 * Maps one name/value property of a collection, keyed by the pair of collection id and name.
 * @MapsId fills the collection-id part of the key from the associated collection, so a new
 * property needs only its name in the key before setCollection is called.
 */
package com.renvazo.payment.model.entity.collection;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.Table;

@Entity
@Table(name = "collectionproperty")
public class CollectionPropertyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private Key id;

	/**
	 * Loaded lazily. There is no getter, so the field is reached only through the mapping and
	 * setCollection.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@MapsId("collectionId")
	private CollectionEntity collection;

	/**
	 * Required, with at most 250 characters; the name in the key is limited to 50.
	 */
	@Column(name = "value", nullable = false, length = 250)
	private String value;

	@Embeddable
	public static class Key implements Serializable {

		private static final long serialVersionUID = 8010082870944781219L;

		@Column(name = "collection_id", nullable = false)
		private long collectionId;

		@Column(name = "name", nullable = false, length = 50)
		private String name;

		/**
		 * JPA needs this no-argument constructor to create the embedded key when loading rows.
		 */
		public Key() {
			super();
		}

		public Key(long collectionId, String name) {
			super();
			this.collectionId = collectionId;
			this.name = name;
		}

		public long getCollectionId() {
			return collectionId;
		}

		public Key setCollectionId(long collectionId) {
			this.collectionId = collectionId;
			return this;
		}

		public String getName() {
			return name;
		}

		public Key setName(String name) {
			this.name = name;
			return this;
		}
	}

	public Key getId() {
		return id;
	}

	public CollectionPropertyEntity setId(Key id) {
		this.id = id;
		return this;
	}

	public CollectionPropertyEntity setCollection(CollectionEntity collection) {
		this.collection = collection;
		return this;
	}

	public String getValue() {
		return value;
	}

	public CollectionPropertyEntity setValue(String value) {
		this.value = value;
		return this;
	}
}
