package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;

import javax.validation.constraints.Min;

/**
 * Identifies a payment property by id or name within a collection.
 */
public class PaymentPropertyRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	@Min(value = 1)
	private long collectionId;

	private String name;


	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the collectionId
	 */
	public long getCollectionId() {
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
	public PaymentPropertyRequest setId(long id) {
		this.id = id;
		return this;
	}

	/**
	 * @param collectionId the collectionId to set
	 */
	public PaymentPropertyRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	/**
	 * @param name the name to set
	 */
	public PaymentPropertyRequest setName(String name) {
		this.name = name;
		return this;
	}

}
