package com.renvazo.payment.util;

import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;

import java.util.Map;

/**
 * 
 * To build Colletcion Properties and its Custom Db column.
 * 
 */
public interface AdditionalPropertiesBuilder {
	
	/**
	 * 
	 * @param collectionAndMasterProvider
	 * 
	 * @return Map<String, String>
	 */
	default Map<String, String> buildAdditionalProperties(CollectionProvAndProvMaster collectionAndMasterProvider) {
		// The default always returns null rather than an empty map, so callers must check for null
		// before reading properties.
		return null;
	}
}
