/*
 * Plain serializable holder for a profile id and type plus user and account ids, and it is not a
 * JPA entity. Its nested ProfileType is reused as the stored type of PaymentEntity.profileType.
 * Unlike the entities, its setters return void, so calls cannot be chained.
 */
package com.renvazo.payment.model.entity.payment;

import java.io.Serializable;

public class ProfileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String profileId;

	private ProfileType profileType;

	private String userId;

	private String accountId;

	public String getProfileId() {
		return this.profileId;
	}

	public ProfileType getProfileType() {
		return this.profileType;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getAccountId() {
		return this.accountId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setProfileType(ProfileType profileType) {
		this.profileType = profileType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public enum ProfileType {
		/**
		 * PaymentEntity stores these by ordinal, so USER is 0 and ACCOUNT is 1, and new values
		 * must be appended.
		 */
		USER, ACCOUNT
	}

}
