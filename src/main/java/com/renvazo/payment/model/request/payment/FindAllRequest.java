/*
 * Gathers lookup keys for listing payment records: collection, user, account, payment, payment
 * item, a list of payment ids and a free-form filter. It also carries paging. Every setter returns
 * this, so a query can be built in one chained expression. Only page and size carry constraints.
 */
package com.renvazo.payment.model.request.payment;

import com.renvazo.core.validation.InputModel;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class FindAllRequest extends InputModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive, so an unset id reads as 0 rather than null.
	 */
	private long collectionId;

	private String userId;

	private String accountId;

	private long paymentId;

	private long paymentItemId;

	private String filter;

	@Min(0)
	private int page;
	
	@Min(1)
	@Max(100)
	private int size;

    private List<String> paymentIds;

	public long getCollectionId() {
		return collectionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public long getPaymentId() {
		return paymentId;
	}

	public long getPaymentItemId() {
		return paymentItemId;
	}

	public String getFilter() {
		return filter;
	}

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

    public List<String> getPaymentIds() {
        return paymentIds;
    }

    public FindAllRequest setCollectionId(long collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public FindAllRequest setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public FindAllRequest setAccountId(String accountId) {
		this.accountId = accountId;
		return this;
	}

	public FindAllRequest setPaymentId(long paymentId) {
		this.paymentId = paymentId;
		return this;
	}

	public FindAllRequest setPaymentItemId(long paymentItemId) {
		this.paymentItemId = paymentItemId;
		return this;
	}

	public FindAllRequest setFilter(String filter) {
		this.filter = filter;
		return this;
	}

	public FindAllRequest setPage(int page) {
		this.page = page;
		return this;
	}
	
	public FindAllRequest setSize(int size) {
		this.size = size;
		return this;
	}

	public FindAllRequest setPaymentIds(List<String> paymentIds) {
		this.paymentIds = paymentIds;
		return this;
	}

}
