/*
 * Wraps a provider master creation or update in a serializable event. The constructor puts the
 * Events constant name into the inherited name field. The ProviderMasterEventModel payload carries
 * the provider's id, name, currency type and processor class name. The child collections and audit
 * fields of ProviderMasterEntity have no counterpart here, so receivers see only these four
 * values.
 */
package com.renvazo.payment.model.event;

import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;

import java.io.Serializable;

public class ProviderMasterEvent extends PaymentsEvent {

	/**
	 * This is the generated unique ID for the generated ProviderMasterEvent.
	 */
	private static final long serialVersionUID = 8976874169020015110L;
	private ProviderMasterEventModel providerMaster;

	/**
	 * getName() yields PROVIDERMASTER_CREATED or PROVIDERMASTER_UPDATED; the dotted value strings
	 * are not stored on the event. A null event fails with NullPointerException.
	 */
	public ProviderMasterEvent(Events event, ProviderMasterEventModel providerMaster) {
		this.name = event.name();
		this.providerMaster = providerMaster;
	}

	public ProviderMasterEventModel getProviderMaster() {
		return providerMaster;
	}

	public enum Events {
		PROVIDERMASTER_CREATED("providermaster.created"), 
		PROVIDERMASTER_UPDATED("providermaster.updated");
		
		private String value;

		private Events(String event) {
			this.value = event;
		}

		public String getValue() {
			return value;
		}
	}

	public static class ProviderMasterEventModel implements Serializable {
		
		/**
		 * This is the generated unique ID for the generated
		 * ProviderMasterEventModel.
		 */
		private static final long serialVersionUID = -2005558188599743453L;

		private Long providerMasterId;

		private String name;

		/**
		 * Reuses the entity's CurrencyType enum. Java serialization writes enum constants by name,
		 * so the ordinal used in the database column plays no part in the event.
		 */
		private ProviderMasterEntity.CurrencyType currencyType;

		private String processorClassName;

		public Long getProviderMasterId() {
			return providerMasterId;
		}

		public String getName() {
			return name;
		}

		public ProviderMasterEntity.CurrencyType getCurrencyType() {
			return currencyType;
		}

		public String getProcessorClassName() {
			return processorClassName;
		}

		public ProviderMasterEventModel setProviderMasterId(Long providerMasterId) {
			this.providerMasterId = providerMasterId;
			return this;
		}

		public ProviderMasterEventModel setName(String name) {
			this.name = name;
			return this;
		}

		public ProviderMasterEventModel setCurrencyType(ProviderMasterEntity.CurrencyType currencyType) {
			this.currencyType = currencyType;
			return this;
		}

		public ProviderMasterEventModel setProcessorClassName(String processorClassName) {
			this.processorClassName = processorClassName;
			return this;
		}
	}
}
