/*
 * Holds one report record from JSON, giving its fixture, item and approval details as strings with
 * snake_case keys renamed to camelCase fields.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Report implements Serializable {

	@SerializedName("id")
	public String reportID = "";
	@SerializedName("user_id")
	public String userID = "";
	/**
	 * Text of the user's full name from user_full_name, not a User object; the numeric id lives in
	 * userID.
	 */
	@SerializedName("user_full_name")
	public String user = "";
	@SerializedName("item_type")
	public String itemType = "";
	@SerializedName("fixture_id")
	public String fixtureID = "";
	@SerializedName("item_id")
	public String itemID = "";
	@SerializedName("fixture_item_id")
	public String fixtureItemID = "";
	@SerializedName("approval_state")
	public String approvalState = "";
	@SerializedName("service_type")
	public String serviceType = "";
	@SerializedName("approval_status_id")
	public String approvalStatusID = "";
	/**
	 * Filled from approved_on.
	 */
	@SerializedName("approved_on")
	public String approvedNn = "";
	@SerializedName("approved_by")
	public String approvedBy = "";
	@SerializedName("brand_id")
	public String brandID = "";
	@SerializedName("created_at")
	public String createdAt = "";
	@SerializedName("updated_at")
	public String updatedAt = "";
	@SerializedName("deleted_at")
	public String deletedAt = "";
	@SerializedName("brand_country_id")
	public String brandCountryID = "";
	/**
	 * Filled from fixture_name. The untagged date, fixtureItem and comment fields below are
	 * matched by field name.
	 */
	@SerializedName("fixture_name")
	public String fixture = "";
	public String date = "";
	public String fixtureItem = "";
	public String comment = "";
}
