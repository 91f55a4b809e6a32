/*
 * Carries a collection id, a provider id and a CollectionProvider body. Setters return this for
 * chaining, and @Valid makes validation descend into the body's own constraints.
 */
package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.CollectionProvider;

import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.Min;

public class CollectionProviderRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;

	@Min(value = 1)
	private Long collectionId;
	
	private Long id;

	@Transient
	@Valid
	private CollectionProvider collectionProvider;

	public Long getCollectionId() {
		return collectionId;
	}

	public Long getId() {
		return id;
	}

	public CollectionProvider getCollectionProvider() {
		return collectionProvider;
	}
	
	public CollectionProviderRequest setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public CollectionProviderRequest setId(Long id) {
		this.id = id;
		return this;
	}

	public CollectionProviderRequest setCollectionProvider(CollectionProvider collectionProvider) {
		this.collectionProvider = collectionProvider;
		return this;
	}
	
	
	
}
