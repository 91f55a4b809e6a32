/*
 * Holds the paging, business and filter parameters for listing collections. Each setter returns
 * the same instance, so calls can be chained. The Min and Max annotations bound page and size when
 * the object is validated.
 */
package com.renvazo.payment.model.request.collection;

import com.renvazo.core.validation.InputModel;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class FindAllCollectionRequest extends InputModel {

	private static final long serialVersionUID = 1L;

	@Min(1)
	private int page;

	@ApiModelProperty(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Renvazo to launch a commerce store or a digital experience. A Renvazo Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = false, readOnly = true)
	private long businessId;
	
	@Min(1)
	@Max(100)
	private int size;
	
	private String filter;
	

	public int getPage() {
		return page;
	}

	public long getBusinessId() {
		return businessId;
	}

	public int getSize() {
		return size;
	}

	public String getFilter() {
		return filter;
	}


	public FindAllCollectionRequest setPage(int page){
		this.page = page;
		return this;
	}

	public FindAllCollectionRequest setBusinessId(long businessId){
		this.businessId = businessId;
		return this;
	}

	public FindAllCollectionRequest setSize(int size){
		this.size = size;
		return this;
	}

	public FindAllCollectionRequest setFilter(String filter){
		this.filter = filter;
		return this;
	}
}
