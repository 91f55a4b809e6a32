package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.Min;

/**
 * Identifies a provider property of a collection by id or name.
 */
public class CollectionProviderPropertyRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an absent id is null and not 0.
	 */
	private Long id;
	
	/**
	 * Null is allowed. A value that is given must be at least 1.
	 */
	@Min(value = 1)
	private Long collectionId;
	
	private String name;
	
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}


	/**
	 * @return the collectionId
	 */
	public Long getCollectionId() {
		return collectionId;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @param id the id to set
	 */
	public CollectionProviderPropertyRequest setId(Long id) {
		this.id = id;
		return this;
	}


	/**
	 * @param collectionId the collectionId to set
	 */
	public CollectionProviderPropertyRequest setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}


	/**
	 * @param name the name to set
	 */
	public CollectionProviderPropertyRequest setName(String name) {
		this.name = name;
		return this;
	}

}
