/*
 * Maps a row of the billingaddress table: twelve nullable text columns for the address and contact
 * details, a database-generated id, and a link to its payment. This entity holds the foreign key:
 * the paymentid column is written from the payment field, which is set through setPayment. Getters
 * return fields as stored, and setters assign and return the same instance so calls chain.
 */
package com.renvazo.payment.model.entity.payment;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The billing address of a payment; this side owns the one-to-one link through paymentid.
 */
@Entity
@Table(name = "billingaddress")
public class BillingAddressEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY lets the database assign the id on insert; on a new object the primitive long reads
	 * 0 until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private long id;

	/**
	 * nullable = true only shapes the column definition; all address columns accept null, matching
	 * the DTO, where no field is required.
	 */
	@Column(name = "firstname", nullable = true)
	private String firstName;

	@Column(name = "lastname", nullable = true)
	private String lastName;

	@Column(name = "addressline1", nullable = true)
	private String addressLine1;

	@Column(name = "addressline2", nullable = true)
	private String addressLine2;

	@Column(name = "addressline3", nullable = true)
	private String addressLine3;

	@Column(name = "city", nullable = true)
	private String city;

	@Column(name = "state", nullable = true)
	private String state;

	@Column(name = "zipcode", nullable = true)
	private String zipcode;

	@Column(name = "country", nullable = true)
	private String country;

	@Column(name = "county", nullable = true)
	private String county;

	@Column(name = "phonenumber", nullable = true)
	private String phoneNumber;

	/**
	 * Stored exactly as given; no format check applies at this layer.
	 */
	@Column(name = "email", nullable = true)
	private String email;

	/**
	 * Owning side of the one-to-one: the paymentid value written is the id of the PaymentEntity
	 * held here, and the column stays null if setPayment was never called before saving.
	 */
	@OneToOne
	@JoinColumn(name = "paymentid")
	private PaymentEntity payment;

	public String getFirstName() {
		return this.firstName;
	}

	public BillingAddressEntity setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public String getLastName() {
		return this.lastName;
	}

	public BillingAddressEntity setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public String getAddressLine1() {
		return this.addressLine1;
	}

	public BillingAddressEntity setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
		return this;
	}

	public String getAddressLine2() {
		return this.addressLine2;
	}

	public BillingAddressEntity setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
		return this;
	}

	public String getAddressLine3() {
		return this.addressLine3;
	}

	public BillingAddressEntity setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
		return this;
	}

	public String getCity() {
		return this.city;
	}

	public BillingAddressEntity setCity(String city) {
		this.city = city;
		return this;
	}

	public String getState() {
		return this.state;
	}

	public BillingAddressEntity setState(String state) {
		this.state = state;
		return this;
	}

	public String getZipcode() {
		return this.zipcode;
	}

	public BillingAddressEntity setZipcode(String zipcode) {
		this.zipcode = zipcode;
		return this;
	}

	public String getCountry() {
		return this.country;
	}

	public BillingAddressEntity setCountry(String country) {
		this.country = country;
		return this;
	}

	public String getCounty() {
		return this.county;
	}

	public BillingAddressEntity setCounty(String county) {
		this.county = county;
		return this;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public BillingAddressEntity setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	public String getEmail() {
		return this.email;
	}

	public BillingAddressEntity setEmail(String email) {
		this.email = email;
		return this;
	}

	/**
	 * Changes only this side of the relationship; the PaymentEntity passed in is not modified.
	 */
	public BillingAddressEntity setPayment(PaymentEntity payment) {
		this.payment = payment;
		return this;
	}
}
