package com.renvazo.payment.model.entity.criteria;

import java.io.Serializable;

/**
 * One search condition: an attribute key, an operation (":", "<", ">" or "|") and a value.
 */
public class SearchCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String operation;

	private Object value;

	/**
	 * Fields are set only here and have no setters, so a criterion never changes after creation;
	 * null arguments are kept as given.
	 */
	public SearchCriteria(String key, String operation, Object value) {
		this.key = key;
		this.operation = operation;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getOperation() {
		return operation;
	}

	public Object getValue() {
		return value;
	}
}
