/*
 * Returns a page of collections: the list of Collection items and a PageableInfo describing the
 * page and the overall count.
 */
package com.renvazo.payment.model.response.collection;

import com.renvazo.core.validation.OutputModel;
import com.renvazo.payment.model.dto.collection.Collection;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "CollectionsResponse",
description = "This response body contains a list of collections information.")
public class CollectionsResponse extends OutputModel {
	
	private static final long serialVersionUID = 1L;

	private List<Collection> collections;
	
	private PageableInfo pageableInfo;
	
	public List<Collection> getCollections() {
		return collections;
	}

	/**
	 * Stores the given list reference without copying, so later changes to that list appear in
	 * this response.
	 */
	public CollectionsResponse setCollections(List<Collection> collections) {
		this.collections = collections;
		return this;
	}

	public PageableInfo getPageableInfo() {
		return pageableInfo;
	}

	public CollectionsResponse setPageableInfo(PageableInfo pageableInfo) {
		this.pageableInfo = pageableInfo;
		return this;
	}
	
}
