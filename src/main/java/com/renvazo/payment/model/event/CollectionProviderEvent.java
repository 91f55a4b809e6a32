/*
 * Wraps a collection-provider change in a serializable event. The constructor copies the enum
 * constant name, such as COLLECTIONPROVIDER_CREATED, into the inherited name field and keeps a
 * payload that carries only the collection provider id and the provider master id.
 */
package com.renvazo.payment.model.event;

import java.io.Serializable;

public class CollectionProviderEvent extends PaymentsEvent {
	/**
	 * This is the generated unique ID for the generated
	 * CollectionProviderEvent.
	 */
	private static final long serialVersionUID = -2498877901980182886L;
	private CollectionProviderEventModel collectionProvider;

	/**
	 * Uses event.name() and not getValue(), so getName() returns COLLECTIONPROVIDER_UPDATED rather
	 * than collectionprovider.updated; a null event throws NullPointerException here.
	 */
	public CollectionProviderEvent(Events event, CollectionProviderEventModel collectionProvider) {
		this.name = event.name();
		this.collectionProvider = collectionProvider;
	}

	public CollectionProviderEventModel getCollectionProvider() {
		return collectionProvider;
	}

	public enum Events {
		COLLECTIONPROVIDER_CREATED("collectionprovider.created"), 
		COLLECTIONPROVIDER_UPDATED("collectionprovider.updated");
		
		private String value;

		private Events(String event) {
			this.value = event;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Holds ids only, as boxed Longs that stay null until set; each setter returns this for
	 * chaining.
	 */
	public static class CollectionProviderEventModel implements Serializable {
		/**
		 * This is the serial version ID for CollectionProviderEventModel.
		 */
		private static final long serialVersionUID = 1L;

		private Long collectionProviderId;

		private Long providerMasterId;

		public Long getCollectionProviderId() {
			return collectionProviderId;
		}

		public Long getProviderMasterId() {
			return providerMasterId;
		}

		public CollectionProviderEventModel setCollectionProviderId(Long collectionProviderId) {
			this.collectionProviderId = collectionProviderId;
			return this;
		}

		public CollectionProviderEventModel setProviderMasterId(Long providerMasterId) {
			this.providerMasterId = providerMasterId;
			return this;
		}
	}
}
