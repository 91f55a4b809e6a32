package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;
import com.renvazo.payment.model.dto.payment.ProviderMaster;

import javax.persistence.Transient;
import javax.validation.Valid;

/**
 * Carries a provider master and its id.
 */
public class ProviderMasterRequest extends InputModel {

	/**
	 * Used For serialization purpose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed, so it is null when it is absent.
	 */
	private Long id;

	/**
	 * Not persisted, but its nested constraints are validated.
	 */
	@Transient
	@Valid
	private ProviderMaster providerMaster;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the providerMaster
	 */
	public ProviderMaster getProviderMaster() {
		return providerMaster;
	}

	/**
	 * @param id the id to set
	 */
	public ProviderMasterRequest setId(Long id) {
		this.id = id;
		return this;
	}

	/**
	 * @param providerMaster the providerMaster to set
	 */
	public ProviderMasterRequest setProviderMaster(ProviderMaster providerMaster) {
		this.providerMaster = providerMaster;
		return this;
	}
	
}
