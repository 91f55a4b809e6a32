package com.renvazo.payment.model.request.collection.property;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.collection.CollectionProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Replaces the properties of a collection in one request.
 */
public class UpdateCollectionPropertyRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null fails validation, and the id must be at least 1.
	 */
	@Min(value = 1)
	@NotNull
	private Long collectionId;
	
	/**
	 * The list must not be null, and each element is validated. An empty list passes, because only
	 * null is rejected.
	 */
	@Valid
	@NotNull
	private List<CollectionProperty> collectionProperties;

	/**
	 * Primitive, so it defaults to 0 when it is absent.
	 */
	@NotNull
	private long businessId;

	/**
	 * @return the collectionId
	 */
	public Long getCollectionId() {
		return collectionId;
	}

	/**
	 * @return the collectionProperties
	 */
	public List<CollectionProperty> getCollectionProperties() {
		return collectionProperties;
	}

	/**
	 * @return the businessId
	 */
	public long getBusinessId() {
		return businessId;
	}

	/**
	 * @param collectionId
	 *            the collectionId to set
	 */
	public UpdateCollectionPropertyRequest setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param collectionProperties
	 *            the collectionProperties to set
	 */
	public UpdateCollectionPropertyRequest setCollectionProperties(List<CollectionProperty> collectionProperties) {
		// Stores the caller's list reference, so later changes to that list are visible through
		// this request.
		this.collectionProperties = collectionProperties;
		return this;
	}

	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public UpdateCollectionPropertyRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}
}
