package com.renvazo.payment.model.request.collection;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.collection.Collection;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Input for creating a collection under a business.
 */
public class CreateCollectionRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The collection must be present, and its own constraints are validated too.
	 */
	@Valid
	@NotNull
	private Collection collection;
	
	/**
	 * businessId is a primitive, so it is 0 when it is never set.
	 */
	@NotNull
	private long businessId;
	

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
	 * @param collection
	 *            the collection to set
	 */
	public CreateCollectionRequest setCollection(Collection collection) {
		this.collection = collection;
		return this;
	}


	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public CreateCollectionRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}
}
