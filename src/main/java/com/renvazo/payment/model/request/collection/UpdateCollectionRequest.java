package com.renvazo.payment.model.request.collection;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.collection.Collection;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Replaces a collection, which is identified by collectionId and businessId.
 */
public class UpdateCollectionRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The id comes separately from the collection body. Both are used together, so keep them
	 * consistent.
	 */
	@NotNull
	private long collectionId;
	
	/**
	 * The replacement collection must be present, and its nested constraints are validated.
	 */
	@Valid
	@NotNull
	private Collection collection;

	/**
	 * Defaults to 0 when it is not set, because it is a primitive.
	 */
	@NotNull
	private long businessId;


	/**
	 * @return the collectionId
	 */
	public long getCollectionId() {
		return collectionId;
	}

	/**
	 * @return the collection
	 */
	public Collection getCollection() {
		return collection;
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
	public UpdateCollectionRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param collection
	 *            the collection to set
	 */
	public UpdateCollectionRequest setCollection(Collection collection) {
		this.collection = collection;
		return this;
	}


	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public UpdateCollectionRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}
}
