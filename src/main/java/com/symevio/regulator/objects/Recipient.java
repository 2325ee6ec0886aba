/*
 * Holds one recipient record for Gson. The id-like fields targetId, custom and addressId default
 * to "0" rather than empty. The User, Event and Dealer links stay null unless the JSON supplies
 * them.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recipient implements Serializable {

	public String name = "";
	@SerializedName("target_id")
	public String targetId = "0";
	public String type = "";
	public String custom = "0";
	public String address = "";
	@SerializedName("address_id")
	public String addressId = "0";
	public String lat = "";
	public String lng = "";
	@SerializedName("first_name")
	public String firstName = "";
	@SerializedName("last_name")
	public String lastName = "";

	public User user;
	public Event event;
	public Dealer dealer;
	public String commercial = "";
	public String phone = "";
	public String email = "";
}
