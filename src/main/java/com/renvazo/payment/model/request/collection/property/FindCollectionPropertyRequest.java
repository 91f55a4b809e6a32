package com.renvazo.payment.model.request.collection.property;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * Looks up a single named property of a collection.
 */
public class FindCollectionPropertyRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so a missing id is null, which fails validation, rather than 0. The id must be
	 * at least 1.
	 */
	@Min(value = 1)
	@NotNull
	private Long collectionId;
	
	/**
	 * Between 1 and 50 characters, made only of letters, digits and underscores. For example
	 * "max_retry2" passes, while "max-retry" fails.
	 */
	@NotNull
	@Size(min = 1, max = 50)
	@Pattern(regexp="^[a-zA-Z0-9_]*$")
	private String propertyName;

	/**
	 * Primitive, so it defaults to 0.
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
	 * @return the propertyName
	 */
	public String getPropertyName() {
		return propertyName;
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
	public FindCollectionPropertyRequest setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param propertyName
	 *            the propertyName to set
	 */
	public FindCollectionPropertyRequest setPropertyName(String propertyName) {
		this.propertyName = propertyName;
		return this;
	}

	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public FindCollectionPropertyRequest setBusinessId(long businessId) {
		this.businessId = businessId;
		return this;
	}


}
