package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;

/**
 * Identifies a property of a provider master by the provider master id and the property name.
 */
public class ProviderMasterPropertyRequest extends InputModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the provider master's id, not the property's. It is boxed, so it may be null.
	 */
	private Long id;

	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ProviderMasterPropertyRequest setId(Long id) {
		this.id = id;
		return this;
	}

	public ProviderMasterPropertyRequest setName(String name) {
		this.name = name;
		return this;
	}
}
