/*
 * Carries the twelve string fields of a billing address between API callers and the service, with
 * Swagger annotations feeding the generated API docs. Getters return fields as stored, and each
 * setter assigns the value and returns the same instance so calls can be chained. No
 * bean-validation constraint sits on any field, so any value, including null or empty, is
 * accepted. The field set matches BillingAddressEntity apart from that entity's id and payment
 * link.
 */
package com.renvazo.payment.model.dto.payment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The billing address of a payment.
 */
@ApiModel(value = "BillingAddress", description = "This model contains the billing address of a payment.")
public class BillingAddress implements Serializable {

	/**
	 * Java serialization checks this id on read, so changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "First name.", name = "firstName", dataType = "String", example = "John")
	private String firstName;

	@ApiModelProperty(value = "Last name.", name = "lastName", dataType = "String", example = "Doe")
	private String lastName;

	@ApiModelProperty(value = "Address line 1.", name = "addressLine1", dataType = "String", example = "1 Main Street")
	private String addressLine1;

	@ApiModelProperty(value = "Address line 2.", name = "addressLine2", dataType = "String", example = "Suite 100")
	private String addressLine2;

	/**
	 * The third address line and county carry no example, so the generated docs show none for
	 * them; required = false only marks them optional in the docs.
	 */
	@ApiModelProperty(value = "Address line 3.", name = "addressLine3", dataType = "String", required = false)
	private String addressLine3;

	@ApiModelProperty(value = "City.", name = "city", dataType = "String", example = "Springfield")
	private String city;

	@ApiModelProperty(value = "State.", name = "state", dataType = "String", example = "IL")
	private String state;

	@ApiModelProperty(value = "Zip code.", name = "zipcode", dataType = "String", example = "62701")
	private String zipcode;

	@ApiModelProperty(value = "Country.", name = "country", dataType = "String", example = "US")
	private String country;

	@ApiModelProperty(value = "County.", name = "county", dataType = "String", required = false)
	private String county;

	/**
	 * Kept as a string, so leading zeros and formatting characters survive; no length or digit
	 * check applies.
	 */
	@ApiModelProperty(value = "Phone number.", name = "phoneNumber", dataType = "String", example = "5555555555")
	private String phoneNumber;

	/**
	 * Stored exactly as given; nothing here checks the address form.
	 */
	@ApiModelProperty(value = "Email address.", name = "email", dataType = "String", example = "john.doe@example.com")
	private String email;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getAddressLine3() {
		return addressLine3;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getCountry() {
		return country;
	}

	public String getCounty() {
		return county;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Each setter returns this, allowing chains such as new
	 * BillingAddress().setCity("Springfield").setState("IL").
	 */
	public BillingAddress setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public BillingAddress setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public BillingAddress setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
		return this;
	}

	public BillingAddress setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
		return this;
	}

	public BillingAddress setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
		return this;
	}

	public BillingAddress setCity(String city) {
		this.city = city;
		return this;
	}

	public BillingAddress setState(String state) {
		this.state = state;
		return this;
	}

	public BillingAddress setZipcode(String zipcode) {
		this.zipcode = zipcode;
		return this;
	}

	public BillingAddress setCountry(String country) {
		this.country = country;
		return this;
	}

	public BillingAddress setCounty(String county) {
		this.county = county;
		return this;
	}

	public BillingAddress setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	public BillingAddress setEmail(String email) {
		this.email = email;
		return this;
	}
}
