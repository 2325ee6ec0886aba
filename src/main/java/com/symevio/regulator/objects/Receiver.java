/*
 * Holds one receiver record read from and written to JSON by Gson: annotated fields map snake_case
 * keys, the rest match by field name. Every String field starts empty and the address and payment
 * lists start empty, so a key absent from the JSON leaves that default in place. The two getters
 * pick a display name and phone from overlapping fields.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Receiver implements Serializable {

	@SerializedName("id")
	public String receiverID = "";
	@SerializedName("target_id")
	public String targetID = "";
	@SerializedName("group_id")
	public String groupID = "";
	@SerializedName("first_name")
	public String firstName = "";
	@SerializedName("last_name")
	public String lastName = "";
	@SerializedName("item_id")
	public String itemID = "";
	@SerializedName("address_id")
	public String addressID = "";
	@SerializedName("company_name")
	public String companyName = "";
	@SerializedName("apartment_no")
	public String apartmentNo = "";
	@SerializedName("postal_code")
	public String postalCode = "";
	@SerializedName("custom_phone")
	public String customPhone = "";
	@SerializedName("street_number")
	public String streetNumber = "";
	@SerializedName("account_number")
	public String accountNumber = "";

	/**
	 * Prefers name. When name is unset but both first and last names are set, it joins them with
	 * one space, e.g. "Ann" and "Lee" give "Ann Lee". Otherwise it returns firstName alone, which
	 * may itself be empty. "Set" here is whatever Validator.stringIsSet accepts.
	 */
	public String getName() {
		if (!Validator.stringIsSet(name) && Validator.stringIsSet(firstName) && Validator.stringIsSet(lastName)) {
			return firstName + " " + lastName;
		}
		if (!Validator.stringIsSet(name)) {
			return firstName;
		} else {
			return name;
		}
	}

	/**
	 * Falls back to customPhone, filled from custom_phone, only when phone fails
	 * Validator.stringIsSet.
	 */
	public String getPhone() {
		if (Validator.stringIsSet(phone)) {
			return phone;
		} else {
			return customPhone;
		}
	}

	/**
	 * Has no initializer, unlike the other lists, so it stays null when the JSON lacks the key.
	 */
	public List<Field> customFieldValues;
	public String name = "";
	public String image = "";
	public String address = "";
	public String qty = "";
	public String type = "";
	public String lat = "";
	public String lng = "";
	public String creative = "";
	public String custom = "";
	public String comercial = "";
	public String phone = "";

	public String email = "";
	public String city = "";
	public String locality = "";
	public String country = "";
	public String state = "";

	public List<Address> addresses = new ArrayList<>();
	public List<Payment> payments = new ArrayList<>();
}
