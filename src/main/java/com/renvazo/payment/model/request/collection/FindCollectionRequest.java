package com.renvazo.payment.model.request.collection;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.NotNull;

/**
 * Looks up one collection by its id within a business.
 */
public class FindCollectionRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both ids are primitives and default to 0 when they are not supplied.
	 */
	@NotNull
	private long collectionId;

	@NotNull
	private long businessId;

	/**
	 * @return the collectionId
	 */
	public long getCollectionId() {
		return collectionId;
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
	public FindCollectionRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public FindCollectionRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}


}
