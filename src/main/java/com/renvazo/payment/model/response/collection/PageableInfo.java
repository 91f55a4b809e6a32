/*
 * Describes one page of a paged listing: page number, page size, the count of items returned and
 * the total count. The values are stored as given, with no checks tying them together, so the
 * caller that fills them decides how they relate. Each field is 0 until its setter runs.
 */
package com.renvazo.payment.model.response.collection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "PageableInfo",
description = "This response body contains the page related details.")
public class PageableInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@ApiModelProperty(value = "${PageableInfo.page.ApiModelProperty.value}",
	required = false, readOnly = true)
	private int page;
	
	@ApiModelProperty(value = "${PageableInfo.size.ApiModelProperty.value}",
	required = false, readOnly = true)
	private int size;
	
	@ApiModelProperty(value = "${PageableInfo.count.ApiModelProperty.value}",
	required = false, readOnly = true)
	private int count;
	
	/**
	 * totalCount is a long, unlike the int fields, so a total above Integer.MAX_VALUE (2147483647)
	 * can still be reported.
	 */
	@ApiModelProperty(value = "${PageableInfo.totalCount.ApiModelProperty.value}",
	required = false, readOnly = true)
	private long totalCount;
	
	/**
	 * Setters return this so all four values can be set in one chained expression.
	 */
	public PageableInfo setPage(int page) {
		this.page = page;
		return this;
	}

	public PageableInfo setSize(int size) {
		this.size = size;
		return this;
	}

	public PageableInfo setCount(int count) {
		this.count = count;
		return this;
	}

	public PageableInfo setTotalCount(long totalCount) {
		this.totalCount = totalCount;
		return this;
	}

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

	public int getCount() {
		return count;
	}

	public long getTotalCount() {
		return totalCount;
	}
	
}
